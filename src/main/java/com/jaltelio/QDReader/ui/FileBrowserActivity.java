/*
 * Lets the user browse the SD card folder by folder, or scan it for .txt, .umd, .epub and .chm
 * files, and put entries on or take them off the local bookshelf. Every listing is a list of
 * CommentItem rows held in al. In each row, likes holds the entry type, time the display name,
 * content the absolute path and author a size label. The sf field picks browse (0) or scan (1)
 * mode, and scaning marks a running scan; refreshView reads both to decide what to show. scanFile
 * walks a tree and hands each folder and book to handler as a Message, while browsing lists
 * currDir directly.
 */
package com.jaltelio.QDReader.ui;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.CommentItem;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class FileBrowserActivity extends BaseActivity {
 
    /**
     * Rebuilt by each populateFileList call; the scan branch of refreshView only notifies it, so a
     * listing must exist first, as onCreate ensures.
     */
    public FileListAdapter adapter2;
	// entry type in "likes": 0 parent, 1 directory, 2 txt, 3 umd, 4 epub, 5 chm
	ArrayList<CommentItem> al;  
	/**
	 * Mode: 0 lists currDir, 1 scans from /sdcard/; here only the back key in onKeyDown sets it
	 * back to 0.
	 */
	int sf = 0; 
	TextView title; 
	Button btn;
	ListView lv; 
    public File currDir;
    /**
     * Paths of books already on the shelf for the current user; toggleLocalBook uses membership
     * here to choose between removing and adding, and updates it to match.
     */
    public ArrayList<String> localBookPaths;
    /**
     * Read from the launching intent, -1 when absent, and passed to buildLocalBook for newly added
     * books.
     */
    public int categoryId = 0;
    /**
     * Created while the activity is constructed on the UI thread, so messages sent from the scan
     * thread are handled there.
     */
    Handler handler = new FileBrowserHandler(this); 
    /**
     * scanFile returns at once when this is false, so clearing it ends a walk at the next call.
     */
    boolean scaning = false; 
    
	View leftHeaderButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
 
        this.setContentView(R.layout.filebrowser);
        
        Intent intent = this.getIntent();
        categoryId = intent.getIntExtra("categoryId", -1);
        
		title = (TextView)findViewById(R.id.filepath);

		lv = (ListView) findViewById(R.id.localfilelist);
		
		btn = (Button)findViewById(R.id.btnSearchFiles);
		leftHeaderButton = (View)findViewById(R.id.btnBack);  
		
		localBookPaths = new ArrayList<String>();
		// Only the paths are kept, so the sort setting only affects query order.
		ArrayList<BookEntity> books = BookDao.queryBooks(
				false,
				SettingsStore.getString("SettingSortField", "LastReadTime desc"), app.getQdUserId());
		for (Iterator<BookEntity> iterator = books.iterator(); iterator.hasNext();) {
			BookEntity book = iterator.next();
			localBookPaths.add(book.filePath);
		}

        currDir = new File("/sdcard/");  

        lv.setOnItemClickListener(new FileBrowserItemClickListener(this));
        btn.setOnClickListener(new FileBrowserModeToggleListener(this));
        leftHeaderButton.setOnClickListener(new FileBrowserBackListener(this)); 
        refreshView();

          // localBookPaths was just created and is never null here, so only the empty case
          // applies; the task is posted, so it runs on the UI thread after onCreate returns.
          if (localBookPaths == null || localBookPaths.size()==0)
  			handler.post(new FileBrowserRefreshTask(this)); 
  				
    }     
    
    public final void refreshView()
    {  
        // A running scan is handled first: this branch only clears the flag and relabels the
        // button, leaving sf at 1, so the next refresh or back press takes the sf==1 path in
        // onKeyDown.
        if (scaning)
        { 
        	btn.setText(getResString(R.string.fanhui_wenjianjia));
        	scaning = false;
        }else if (sf == 0)
        {
        	
        	btn.setText(getResString(R.string.saomiaowenjian));
        	// An unreadable or missing folder lists as null: only the parent entry, but the
        	// adapter that a scan fills is made either way.
        	File[] files = currDir.listFiles();
        	populateFileList(files);
        }else if (sf == 1)
        {
        	btn.setText(getResString(R.string.tingzhi_saomiao));
        	// al is replaced by an empty list and the adapter from the last listing is notified
        	// before the scan thread starts; currDir is reset so that leaving scan mode lists
        	// /sdcard/.
        	al = new ArrayList<CommentItem>();
        	adapter2.notifyDataSetChanged();
        	currDir = new File("/sdcard/");
        	new Thread(new FileScanRunnable(this)).start();
        } 
    }
    
    /**
     * Switches one book between on and off the shelf and returns true in every case; the checkbox
     * is cleared whenever the path was listed, whether or not a stored record was found.
     */
    static boolean toggleLocalBook(FileBrowserActivity fileBrowserActivity,String filepath,CheckBox cb,int categoryId){
    	
        if (fileBrowserActivity.localBookPaths.contains(filepath)){
			BookEntity oldBook = BookDao.findBookByFilePath(filepath);
			if (oldBook != null){
				ArrayList<BookEntity> list = new ArrayList<BookEntity>();
				list.add(oldBook);
				BookManager.deleteBooks(list);
				fileBrowserActivity.localBookPaths.remove(filepath);
				fileBrowserActivity.toaster.show(fileBrowserActivity, fileBrowserActivity.getResString(R.string.yicong_bendi_yichu),0);
			}
			cb.setChecked(false);
		}else{
			BookManager.buildLocalBook(filepath, categoryId);
			fileBrowserActivity.localBookPaths.add(filepath);
			fileBrowserActivity.toaster.show(fileBrowserActivity, fileBrowserActivity.getResString(R.string.yi_tianjia_bendishujia),0);
			cb.setChecked(true);
		}
    	return true;
    }
    
    /**
     * Static bridge so code holding an activity reference can reach the private listing method.
     */
    static void showFiles(FileBrowserActivity fileBrowserActivity, File[] files){
    	
    	fileBrowserActivity.populateFileList(files);
    }
    
   
    private void populateFileList(File[] files) {
         
        // For each file in the directory create an entry
        
        al = new ArrayList<CommentItem>();
        
        // The parent entry is added first even for an empty or unreadable folder, so the list is
        // never empty.
        CommentItem cc = new CommentItem();
        cc.time = getResString(R.string.shangyiceng);
        cc.likes = 0; 
        al.add(cc);
        if (files != null)
        {
	        for (int i = 0; i < files.length; i++)
	        { 
	            File file = files[i];
	            
	            if (file.isDirectory())
	            {
	            	cc = new CommentItem(); 
	            	cc.likes = 1;
	            	cc.time = file.getName();
	            	cc.content = file.getAbsolutePath(); 
	            	al.add(cc);
	            }else if (file.getName().toLowerCase().endsWith(".txt"))
	            {
	            	DecimalFormat df=new DecimalFormat("#0.0");
	            	cc = new CommentItem(); 
	            	cc.likes = 2;
	            	cc.time = file.getName();
	            	cc.content = file.getAbsolutePath(); 
	            	// Size in KiB to one decimal: 1536 bytes gives 1.5k, an empty file 0.0k.
	            	cc.author = df.format((double)file.length()*1/1024)+"k";
	            	al.add(cc);
	            	
	            }else if (file.getName().toLowerCase().endsWith(".umd"))
	            {
	            	DecimalFormat df=new DecimalFormat("#0.0");
	            	cc = new CommentItem(); 
	            	cc.likes = 3;
	            	cc.time = file.getName();
	            	cc.content = file.getAbsolutePath(); 
	            	cc.author = df.format((double)file.length()*1/1024)+"k";
	            	al.add(cc);
	            	
	            }else if (file.getName().toLowerCase().endsWith(".epub"))
	            {
	            	DecimalFormat df=new DecimalFormat("#0.0");
	            	cc = new CommentItem(); 
	            	cc.likes = 4;
	            	cc.time = file.getName();
	            	cc.content = file.getAbsolutePath(); 
	            	cc.author = df.format((double)file.length()*1/1024)+"k";
	            	al.add(cc);
	            	
	            }else if (file.getName().toLowerCase().endsWith(".chm"))
	            {
	            	DecimalFormat df=new DecimalFormat("#0.0");
	            	cc = new CommentItem(); 
	            	cc.likes = 5;
	            	cc.time = file.getName();
	            	cc.content = file.getAbsolutePath(); 
	            	cc.author = df.format((double)file.length()*1/1024)+"k";
	            	al.add(cc);
	            	
	            }
	        } 
	     	// The sort covers the parent entry too, so its place depends on the comparator; it
	     	// runs only when the folder could be read.
	     	Collections.sort(al, new FileEntryComparator(this, (byte) 0));
        } 
     	  
     	adapter2 = new FileListAdapter(this, this);
     	lv.setAdapter(adapter2);
        
        // Set the file path text view
        title.setText(getResString(R.string.lujing_maohao) + currDir.getAbsolutePath());
    } 
    
    /**
     * Static bridge to navigateUp for code holding an activity reference.
     */
    static boolean goUp(FileBrowserActivity fileBrowserActivity) {
    	return fileBrowserActivity.navigateUp();
    }

	/**
	 * Moves currDir to its parent and lists it. Example: /sdcard/ goes to /, and from / getParent
	 * is null, so false is returned and onKeyDown finishes the activity; currDir also changes when
	 * the parent is not a directory, returning false then.
	 */
	private boolean navigateUp() { 
        
        if (currDir.getParent() != null)
        {
            currDir = new File(currDir.getParent());
            if (currDir.isDirectory())
            { 
	            File[] files = currDir.listFiles();
	            populateFileList(files); 
                return true;
            }
        } 
        return false;
    } 
     
    @Override
    public boolean onKeyDown(int k, KeyEvent e) {
        // Back is always consumed, in this order: the first press during a scan only stops it, the
        // next leaves scan mode and lists /sdcard/, and later presses climb the tree until the
        // root.
        if (k == KeyEvent.KEYCODE_BACK) { 
            if (scaning)
            {
                refreshView();
            }else if (sf == 1)
            {
                sf = 0;
                refreshView();
            }else{
                if (!navigateUp()) { finish(); }    // move up in the tree. if we're at the top, then exit 
            } 
            return true;
        }else { 
            return false;
        }
    } 
    
    // message what: 2 = directory being scanned, 0 = book file found
    public final void scanFile(File file)
    {  
    	if(!scaning)
    		return;
        if (file.isDirectory())
        {    
        	// The folder path is sent before descending, so folders are reported in depth-first
        	// pre-order.
        	Message msg = new Message();
    			msg.what = 2;
    			msg.obj = file.getAbsolutePath();
    			handler.sendMessage(msg);
    			
                File[] files = file.listFiles();
                // listFiles gives null for unreadable folders, which are skipped; recursion depth
                // follows folder depth.
                if (files != null)
                { 
                	
                	for (int i = 0, l = files.length; i < l; i++)
		            { 
			            File file2 = files[i];
			            scanFile(file2); 
		            }
                }
        }else if (file.getName().toLowerCase().endsWith(".txt"))
        {  
        	// Same entry types and size label as populateFileList, but each book is sent alone as
        	// message 0 instead of being added to al; other file types send nothing.
        	DecimalFormat df=new DecimalFormat("#0.0");
        	CommentItem cc = new CommentItem(); 
        	cc.likes = 2;
        	cc.time = file.getName();
        	cc.content = file.getAbsolutePath(); 
        	cc.author = df.format((double)file.length()*1/1024)+"k";
        	Message msg = new Message();
			msg.what = 0;
			msg.obj = cc;
        	handler.sendMessage(msg);
        	
        	
        }else if (file.getName().toLowerCase().endsWith(".umd"))
        { 
        	DecimalFormat df=new DecimalFormat("#0.0");
        	CommentItem cc = new CommentItem(); 
        	cc.likes = 3;
        	cc.time = file.getName();
        	cc.content = file.getAbsolutePath(); 
        	cc.author = df.format((double)file.length()*1/1024)+"k";
        	Message msg = new Message();
			msg.what = 0;
			msg.obj = cc;
        	handler.sendMessage(msg); 
        	
        }else if (file.getName().toLowerCase().endsWith(".epub"))
        { 
        	DecimalFormat df=new DecimalFormat("#0.0");
        	CommentItem cc = new CommentItem(); 
        	cc.likes = 4;
        	cc.time = file.getName();
        	cc.content = file.getAbsolutePath(); 
        	cc.author = df.format((double)file.length()*1/1024)+"k";
        	Message msg = new Message();
			msg.what = 0;
			msg.obj = cc;
        	handler.sendMessage(msg); 
        	  
        }else if (file.getName().toLowerCase().endsWith(".chm"))
        { 
        	DecimalFormat df=new DecimalFormat("#0.0");
        	CommentItem cc = new CommentItem(); 
        	cc.likes = 5;
        	cc.time = file.getName();
        	cc.content = file.getAbsolutePath(); 
        	cc.author = df.format((double)file.length()*1/1024)+"k";
        	Message msg = new Message();
			msg.what = 0;
			msg.obj = cc;
        	handler.sendMessage(msg); 
        	  
        } 
    }
    
    /**
     * Static bridge so code holding an activity reference can resolve string resources.
     */
    static String getResString(FileBrowserActivity fileBrowserActivity, int id) {
    	return fileBrowserActivity.getResString(id);
    }
    
    private String getResString(int id)
    { 
    	return getResources().getString(id);
    }
}
