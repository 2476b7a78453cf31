/*
 * Computes an HMAC of data under key using a SHA-1 routine over int arrays, and returns it as text
 * in the Base64 alphabet. toWords packs strings into big-endian 32-bit words. The key is
 * zero-extended or hashed to 16 words and XORed into inner and outer pads. sha1 then runs twice:
 * first over the inner pad plus the data, then over the outer pad plus that first result.
 * concatWords and ensureLength build the word arrays, safeAdd and rotateLeft supply 32-bit
 * arithmetic, and trimPadding cuts the encoded tail.
 */
package com.jaltelio.QDReader.util;

public abstract class HmacSha1 {
	
	/**
	 * Returns words itself when it already has a slot at index. Otherwise it returns a copy of
	 * length index + 1; for example, length 3 and index 5 give 6 words, the last three zero.
	 */
	private static int[] ensureLength(int[] words, int index) {
		int[] tmp_ = new int[index + 1];
		if(words.length < index + 1){
			
			for(int i_ = 0;i_ < index;i_ ++){
				tmp_[i_] = 0;
			}
			
			for(int i_ = 0;i_ < words.length;i_ ++){
				tmp_[i_] = words[i_];
			}
			
		}else{
			return words;
		}
		return tmp_;
	}
	
	private static int[] concatWords(int[] first, int[] second) {
		int[] tmp_ = new int[first.length + second.length];
		for(int i_ = 0;i_ < first.length + second.length;i_ ++){
			if(i_ < first.length){
				tmp_[i_] = first[i_];
			}else{
				tmp_[i_] = second[i_ - first.length];
			}
		}
		return tmp_;
	 }
	
	/**
	 * Cuts the string at the first place its trailing run of one repeated character occurs, so
	 * "xyz" followed by "AAA" leaves "xyz". Null becomes empty, and strings of length 0 or 1 pass
	 * unchanged.
	 */
	private static String trimPadding(String str){
		if (str == null)
	      str = "";
		int tmp2_ = str.length();
		if (tmp2_>1){
			char tmp_ = str.charAt(tmp2_ - 1);
			String d_ = "";
			for(int i_ = tmp2_ - 1;i_ >= 0;i_ --){
				if(str.charAt(i_) == tmp_){
					d_ += str.charAt(i_);
				}else{
					tmp2_ = i_;
					break;
				}
			}
			int i_ = str.indexOf(d_);
			str = str.substring(0,i_);
		}
    	return str;
	}
	
	/**
	 * By precedence the shift is 32 - bits, so the bits pushed out on the left come back on the
	 * right.
	 */
	private static int rotateLeft(int value, int bits){
		return value << bits | value >>> 32 - bits;
	}
	
	/**
	 * Appends one set bit right after the data, and puts bitLength in the last word of the final
	 * 16-word block.
	 */
	private static int[] sha1(int[] words, int bitLength){
		int d_ = bitLength >> 5;
		words = ensureLength(words, d_); 
		// For bitLength 40, words[1] gets 0x800000, and the length goes to index ((40 + 64) >> 9
		// << 4) + 15 = 15.
		words[d_] |= 128 << 24 - bitLength % 32;
		d_ = ((bitLength + 64 >> 9 << 4) + 15);
	    words = ensureLength(words, d_);
	    words[d_] = bitLength;
	    int y_ = 1732584193;
	    int k_ = -271733879;
	    int j_ = -1732584194;
	    int m_ = 271733878; 
	    int n_ = -1009589776;
	    
	    int[] w_ = new int[80];
	    // Each 16-word block runs 80 rounds. Schedule words 0-15 come from the block, later ones
	    // are rotated XORs of earlier ones, and each block's result is added onto the running
	    // state.
	    for(int i_ = 0;i_ < words.length;i_ += 16){
	    	int b_ = y_;
	    	int c_ = k_;
	    	int d1_ = j_;
	    	int e_ = m_;
	    	int f_ = n_;
	    	
	    	for(int g_ = 0;g_ < 80;g_ ++){
	    	    if (g_ < 16)
	    	        w_[g_] = words[i_ + g_];
	    	      else
	    	        w_[g_] = rotateLeft(w_[(g_ - 3)] ^ w_[(g_ - 8)] ^ w_[(g_ - 14)] ^ w_[(g_ - 16)], 1);
	    	    
	    	    // Rounds 0-19 use a bitwise choose and rounds 40-59 a majority; the rest use a
	    	    // plain XOR. Each band of 20 rounds also adds its own constant.
	    	    int _w = g_ < 20 ? k_ & d1_ | (k_ ^ 0xFFFFFFFF) & e_ : 
	    	      g_ >= 40 && g_ < 60 ? k_ & d1_ | k_ & e_ | d1_ & e_ : 
	    	      k_ ^ d1_ ^ e_;
	    	    
	    	    int i__ = safeAdd(safeAdd(rotateLeft(y_, 5), _w) , 
	    	    		safeAdd(safeAdd(f_, w_[g_]), 
	    	    				g_ < 20 ? 1518500249 : g_ < 40 ? 1859775393 : g_ < 60 ? -1894007588 : -899497514));
	    	    
	    	    f_ = e_;
	    	    e_ = d1_;
	    	    d1_ = rotateLeft(k_, 30);
	    	    k_ = y_;
	    	    y_ = i__;
	    	}
	    	
	    	y_ = safeAdd(y_, b_);
		    k_ = safeAdd(k_, c_);
		    j_ = safeAdd(d1_, j_);
		    m_ = safeAdd(e_, m_);
		    n_ = safeAdd(f_, n_);
	    }
	    int[] array_tmp = new int[]{ y_ , k_ , j_ , m_ , n_};
	    return array_tmp;
	}
	
	/**
	 * Adds the two 16-bit halves separately, carrying from low to high, so the result equals the
	 * wrapped 32-bit sum.
	 */
	private static int safeAdd(int x, int y){
		int i_ = (x & 0xFFFF) + (y & 0xFFFF);
		return (x >> 16) + (y >> 16) + (i_ >> 16) << 16 | i_ & 0xFFFF;
	}
	
	public static String hmacSha1(String key, String data){
		if (key == null)
		      key = "";
		    if (data == null)
		      data = "";
		    int[] i_ = toWords(key);
		    
		    // Keys shorter than 16 words are zero-extended. Longer keys are replaced by their
		    // 5-word hash, then widened back to 16 words.
		    if(i_.length < 16){
		    	int[] d1_ = new int[16 - i_.length];
		    	for(int j_ = 0;j_ < d1_.length;j_++){
		    		d1_[j_] = 0;
		    	}
		    	i_ = concatWords(i_, d1_);
		    }
		    
		    if(i_.length > 16){
		    	i_ = ensureLength(sha1(i_, 8 * key.length()), 15);
		    }

		    int[] innerPad = new int[16];
		    int[] outerPad = new int[16];
		    
		    for (int k_ = 0; k_ < 16; k_++){
		      innerPad[k_] = 0;
		      outerPad[k_] = 0;
		    }

		    for (int l_ = 0 ; l_<16 ; l_ ++) {
		      innerPad[l_] = (i_[l_] ^ 0x36363636);
		      outerPad[l_] = (i_[l_] ^ 0x5C5C5C5C);
		    }
		    
		    // The inner hash covers 512 pad bits plus 8 bits per data char. The outer hash covers
		    // 512 pad bits plus the 160-bit inner digest, giving 672.
		    int tmp_ = 8 * data.length() + 512;
		    int[] digest = toWords(data);
		    digest = concatWords(innerPad, digest);
		    digest = sha1(digest, tmp_);
		    digest = concatWords(outerPad, digest);
		    digest = sha1(digest, 672);
		    
		   String c_ = "";
		   int cb_ = 0x3f;
	       int b_ = 6;
	       int _strlen = 32;
	       String strT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		   // The digest is widened with zero words. Each step packs three bytes into 24 bits and
		   // emits four 6-bit alphabet indexes, writing "=" once the bit position passes
		   // digest.length * 32.
		   digest = ensureLength(digest, 4 * digest.length);
		   
		   for (int t_ = 0; t_ < 4 * digest.length; t_ += 3) {
		      int g_ = 0;
		      g_ = (digest[(t_ >> 2)] >> 8 * (3 - t_ % 4)) & 0xFF;
		      g_ = g_ << 8 | digest[(t_ + 1 >> 2)] >> 8 * (3 - (t_ + 1) % 4) & 0xFF;
		      g_ = g_ << 8 | digest[(t_ + 2 >> 2)] >> 8 * (3 - (t_ + 2) % 4) & 0xFF;
		     
		      for(int tt_ = 0;tt_ < 4 ;tt_ ++){
		         if (t_ * 8 + tt_ * b_ > digest.length * _strlen)
		        	 c_ += "=";
		           else
		        	 c_ += strT.charAt(cb_ & g_ >> b_ * (3 - tt_));
		      }
		   }
		   return trimPadding(c_);
	}

	/**
	 * Packs the low 8 bits of each char, four per int and high byte first, so chars 0-3 fill word
	 * 0 and char 4 lands in the top byte of word 1. Only the words before the first zero word are
	 * kept.
	 */
	private static int[] toWords(String str){
		int j_ = 0;
		if(str == null)
			str = "";
		int[] words = new int[str.length() * 8];
		for (int i_ = 0; i_ < str.length() * 8; i_ += 8){
		      words[(i_ >> 5)] |= (str.charAt(i_ / 8) & 0xFF) << 24 - i_ % 32;
		}
		
		for(int k_=0;k_ < words.length;k_++){
			if(words[k_] != 0){
				j_++;
			}else{
				break;
			}
		}
		int[] array_ = new int[j_];
		for (int l_=0 ; l_< j_;l_++)
			array_[l_] = words[l_];
	    return array_;
    }
}
