/*
 * Parses a book file in one pass over a read-only memory map: '#' header blocks fill a BookHeader
 * and set a marker id, and the '$' data segments following each header block go to parseBlock
 * under that block's type. Parsing gathers compressed content locations in blocks, titles in
 * titles and an offset table in offsets. getBlock later reads the same mapped buffer to inflate
 * one content block, so load must run first. After parsing, load copies name, author and possibly
 * a cover image into the matching stored book. Numbers and text are little-endian; text becomes
 * big-endian UTF-16 by swapping byte pairs.
 */
package com.jaltelio.QDReader.paging.text;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class PageTextData {
	
	private String path;
	
	/**
	 * Filled from a type 0x83 segment, one entry per four bytes; stays null when no such segment
	 * occurs.
	 */
	public int[] offsets;
	public int total;
	/**
	 * BlockEntry items (file offset, compressed length) for content segments in file order;
	 * getBlock indexes into this list.
	 */
	public ArrayList blocks;
	public ArrayList titles;
	/**
	 * Id from the latest header block of type 129 to 132; a 0x84 segment with this id is read as
	 * the title table, any other as content.
	 */
	private long marker;
	
	BookHeader header;
	
	private File file = null;
	/**
	 * Mapped on the first load call and shared by every reader below; each read moves its
	 * position.
	 */
	private MappedByteBuffer buffer = null;
	private int fileLength = 0;
	
	public PageTextData(String path){
		this.path = path;
		this.header = new BookHeader();
		
		this.blocks = new ArrayList();
		this.titles = new ArrayList();
	}

	
	
	/**
	 * Returns the stored book whose file path matches, or null if none does; any failure, checked
	 * or not, is rethrown unchanged.
	 */
	public final BookEntity load(BaseActivity activity){
		try {
			if(buffer==null){
				file = new File(path);
				long length = file.length();
				fileLength = (int) length;
				buffer = new RandomAccessFile(file,"r").getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length);
			}
		
            // The first four bytes, read as unsigned little-endian, must equal this fixed value or
            // the file is rejected.
            if(3734674313L == readLong()){
                // header blocks start with '#' (0x23), data segments with '$' (0x24)
                byte tag = buffer.get();
                while(buffer.position()<buffer.limit() && 0x23 == tag)
                {
                    short blockType = readShort();
                    // block flag, not used
                    buffer.get();
                    // The length byte counts the whole block including tag, type, flag and itself,
                    // so 21 leaves 16 data bytes, which readString decodes as 8 characters.
                    int blockDataLength = (buffer.get() & 0xff) - 5;
                    switch(blockType){
                    case 1:
                        header.flag = buffer.get();
                        header.version = readShort();
                        break;
                    case 2:
                        header.bookName = readString(blockDataLength);
                        break; 
                    case 3:
                        header.author =   readString(blockDataLength);
                        break;
                    case 4:
                        header.cover = readString(blockDataLength); 
                        break; 
                    case 5:
                        header.type = readString(blockDataLength);
                        break;
                    case 6:
                        header.position = readString(blockDataLength);
                        break;
                    case 7:
                        header.positionTwo = readString(blockDataLength);
                        break;
                    case 8:
                        header.category = readString(blockDataLength);
                        break;
                    case 9:
                        header.tag = readString(blockDataLength);
                        break;
                    case 10:
                        header.chapterCount = readInt();
                        break;
                    case 11:
                        total = readInt();
                        break;
                    case 12:
                        buffer.position(buffer.position() + 4);
                        break;
                        
                    case 14:
                        buffer.position(buffer.position() + 1);
                        break;

                    case 15:
                        buffer.position(buffer.position() + 1);
                        break;
                        
                    case 129:
                    case 131:
                    case 132:
                        // These types set the id that later '$' segments are compared with in
                        // parseBlock.
                        marker = this.readLong();
                        break;

                    case 130:
                        buffer.position(buffer.position() + 1);
                        marker = this.readLong();
                        break;
                            
                    default:
                        buffer.position(blockDataLength+buffer.position());
                    }
                    // The file may end right after a header block; reading another tag would then
                    // underflow.
                    if(buffer.remaining() == 0){
                        break;
                    }
                    tag = buffer.get();
                    
                    // Data segments after a block of type 241 or 10 are handled as 0x84 content or
                    // title segments.
                    if((241 == blockType) || 0xa == blockType){
                        blockType = 132;
                    }
                    
                    
                    // Consumes every '$' segment of the current header block; the first other tag
                    // is then tested by the outer loop for a new '#' block.
                    while( 0x24 == tag )
                    {
                    	// Arguments evaluate left to right, so the first readLong is the segment
                    	// id and the second its total length; subtracting 9 drops the tag and both
                    	// 4-byte fields, so 521 leaves 512 bytes.
                    	parseBlock(blockType,readLong(), readLong() - 9);
                    
                        if( buffer.remaining() == 0 ){
                            break;
                        }
                        tag = buffer.get();
                    }
                }
            }else{
                throw new Exception("umd文件格式错误\n");
            }
            
            BookEntity book = BookDao.findBookByFilePath(this.path);
            if(book != null){
            	book.bookName = header.bookName;
            	book.author = header.author;
				// A cover file is written only when the stored cover path is not an existing file
				// and the book file carried cover bytes; it goes into the image directory, named
				// by the current time in milliseconds.
				if(!new File(book.cover).exists() && header.coverData != null){
					book.cover = activity.app.getDataHelper().getImageDir()+System.currentTimeMillis()+".jpg";
					File file = new File(book.cover);
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(header.coverData);
					fos.close();
				}
            	BookDao.updateBook(book);
            }
            
            return book;
            
        }
        catch ( Throwable ex ) {
            // rethrow never returns; the throw form lets the compiler see that the method ends
            // here.
            throw rethrow(ex);
        }

      
	}

	
	/**
	 * Returns an empty array for an index outside blocks; otherwise reads the recorded compressed
	 * bytes, inflates them and swaps byte pairs. Moves the shared buffer position.
	 */
	public final byte[] getBlock(int index ) throws DataFormatException{
		byte[] block = new byte[0];
        if(index >= 0 && index < blocks.size()){
        	BlockEntry blockEntry = (BlockEntry)blocks.get(index);
           
            byte[] blockData = new byte[(int)blockEntry.getLength()];
            
            buffer.position((int)blockEntry.getOffset());
            buffer.get(blockData,0, (int)blockEntry.getLength());
            
            Inflater uncompresser = new Inflater();
            uncompresser.setInput(blockData);
            
            // One inflate call into this array, so the result holds at most 32768 bytes; size is
            // the count actually produced.
            byte[] blocks = new byte[1024*32];
            int size = uncompresser.inflate(blocks);
            byte[] blockZiped = new byte[size];
            System.arraycopy(blocks, 0, blockZiped, 0, size);
            
            block = reverse(blockZiped);
        }
        return block;
	}
	
	
	// swaps each pair of bytes in place (UTF-16 byte order)
	private static byte[ ] reverse( byte[ ] buf ) {
        final byte[ ] ret = buf;
        final int size = ret.length;
        // Changes the given array in place and returns it; an odd last byte stays put. {0x41,0x00}
        // becomes {0x00,0x41}, big-endian 'A'.
        for ( int index = 0; index + 1 < size; index += 2 ) {
            final byte b = ret[ index ];
            ret[ index ] = ret[ index + 1 ];
            ret[ index + 1 ] = b;
        }
        return ret;
    }
	
	
	// length of the next field, limited to what is left in the file
	private int checkedLength(long length){
		// With 100 bytes left, 120 or -1 throws while 100 is returned; this also keeps the int
		// cast in range.
		if(length < 0 || length > buffer.remaining()){
			throw new IllegalArgumentException("umd文件格式错误\n");
		}
		return (int) length;
	}
	
	private String readString(int blockDataLength){
		byte[] data = new byte[checkedLength(blockDataLength)];
        buffer.get(data);
        byte[] reversed = reverse(data);
        String value = null;
		try {
			// Java treats UNICODE as UTF-16, big-endian without a byte-order mark, matching the
			// swapped bytes; U+2029 becomes a newline. A missing charset leaves value null.
			value = new String(reversed,"UNICODE").replace("\u2029", "\n");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return value;
	}
	
	// reads a little-endian 32-bit value as unsigned
	private long readLong(){
		byte[] data = new byte[4];
		buffer.get(data);
		int size = data.length;
		byte[] num = new byte[size];
		for(int i=0;i <size ;i++){
			num[size - i - 1] = data[i];
		}
		// Bytes were reversed into big-endian order for BigInteger; the shift pair keeps only the
		// low 32 bits, so FF FF FF FF gives 4294967295, not -1.
		int value = new BigInteger(num).intValue();
		long result = value;
		return value<0?result<<32>>>32:result;
	}
	
	/**
	 * Same decoding as readLong but signed, so FF FF FF FF gives -1.
	 */
	private int readInt(){
		byte[] data = new byte[4];
		buffer.get(data);
		int size = data.length;
		byte[] num = new byte[size];
		for(int i=0;i <size ;i++){
			num[size - i - 1] = data[i];
		}
		int value = new BigInteger(num).intValue();
		return value;
	}
	
	/**
	 * Signed little-endian 16-bit read; bytes 01 00 give 1.
	 */
	private short readShort(){
		byte[] data = new byte[2];
		buffer.get(data);
		int size = data.length;
		byte[] num = new byte[size];
		for(int i=0;i <size ;i++){
			num[size - i - 1] = data[i];
		}
		short value = new BigInteger(num).shortValue();
		return value;
	}
	
	/**
	 * Handles one '$' segment whose payload starts at the current position, leaving the position
	 * past it, except that 0x83 reads only whole four-byte entries.
	 */
	private void parseBlock(short blockType, long bDlen, long segmentSize) throws UnsupportedEncodingException {
        switch(blockType){
        case 14:
            checkedLength(segmentSize);
            // Type 14 content is recorded only when the flag from header block type 1 is 2;
            // otherwise skipped.
            if(2 == this.header.flag)
            {
            	blocks.add(new BlockEntry(this.buffer.position(), segmentSize));
            }
            this.buffer.position(this.buffer.position() + (int)segmentSize);
            break;
            
        case 15:
            this.buffer.position(this.buffer.position() + checkedLength(segmentSize));
            break;
            
        case 0x81:
            this.buffer.position(this.buffer.position() + checkedLength(segmentSize));
            break;
            
        case 0x82:
            header.coverData = new byte[checkedLength(segmentSize)];
            this.buffer.get(header.coverData);
            break;
            
        case 0x83:
            // Bytes beyond a multiple of four stay unread: 10 bytes give two offsets.
            int count = checkedLength(segmentSize) / 4;
            offsets = new int[count];
            for (int i = 0; i < count; i++) {
                offsets[i] = this.readInt();
            }
            break;
            
        case 0x84:
                {
                	if(this.marker!=bDlen){//内容块 处理
                		checkedLength(segmentSize);
                		blocks.add(new BlockEntry(this.buffer.position(), segmentSize));
                        this.buffer.position(this.buffer.position() + (int)segmentSize);
                	}else{
            			byte[] titleOffsets = new byte[checkedLength(segmentSize)];
            			buffer.get(titleOffsets);
	                	
            			// Each title is a length byte followed by that many little-endian UTF-16
            			// bytes; 04 41 00 42 00 gives "AB" and advances i by 5. Bytes above 127
            			// read as negative and are rejected, as are lengths running past the
            			// array.
            			for(int i =0;i<titleOffsets.length;){
            				int len =(int)titleOffsets[i];
            				if(len < 0 || len > titleOffsets.length - i - 1){
            					throw new IllegalArgumentException("umd文件格式错误\n");
            				}
                            byte[] reverse = new byte[len];
                            for(int k =0;k<reverse.length;k++){
                            	reverse[k] = titleOffsets[ i + 1 + k];
                            }
                            
							titles.add(new String(reverse(reverse),"UNICODE"));
							i+=(len+1);
            			}
                	}
                }
            break;
            
        default:
            this.buffer.position(this.buffer.position() + checkedLength(segmentSize));
        }
    }
	
	
	/**
	 * The cast to a type variable is erased, so any Throwable, checked or not, is thrown as is
	 * without a throws clause.
	 */
	@SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow( Throwable e ) throws T
    {
        throw (T) e;
    }
}
