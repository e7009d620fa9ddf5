package cn.com.brivotia.nsframework.frame.util;

import java.util.Arrays;

/**
 * 类说明 byte数组，主要用于重写一些类方法
 *
 */
public class ByteArray {

	byte[] bs;
	public ByteArray(byte[] bs){
		this.bs = bs;
	}

	/**
	 * The hash comes from the bytes themselves, as equals compares them, so a zero-length or null
	 * array hashes too.
	 */
	public int hashCode(){
		/**
		 * 仅仅是为了保证同一对象，其hash值唯一
		 * 这样修改不会对其他用到ByteArray的机制造成影响。
		 */
		return Arrays.hashCode(bs);
	}
	public boolean equals(Object o){
		if(o instanceof ByteArray){
			if(this.bs == o){
				return true;
			}else if((this.bs==null&&o!=null)||(this.bs!=null&&o==null)){
				return false;
			}else{
				ByteArray bsTmp = (ByteArray)o;
				return Arrays.equals(this.bs, bsTmp.bs);
			}
		}else{
			return false;
		}
	}
	/**
	 * 在src中查找aim第一次出现的位置，未找到时返回0
	 *
	 * @param src
	 * @param aim
	 * @return
	 */
	public static int find(byte[] src,byte[] aim){

		boolean match = false;
		// An empty aim never matches and gives 0.
		for(int i=0,length=src.length;i<length;i++){
			for(int j=0,lengthj=aim.length;j<lengthj;j++){
				if(i+j>=length){
					// A partial match that runs past the end sets i so the outer loop stops.
					i=length-1;
					match = false;
					break;
				}else if(src[i+j]!=aim[j]){
					match = false;
					break;
				}else{
					match = true;
				}
			}
			if(match){
				return i;
			}
		}

		return 0;
	}
}
