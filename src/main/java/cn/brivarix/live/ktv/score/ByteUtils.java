/*
 * Converts between little-endian byte arrays and int, short or float sample arrays. Each 16-bit
 * value is packed low byte first, and an odd trailing byte becomes a last element on its own.
 */
package cn.brivarix.live.ktv.score;

public class ByteUtils {
	/**
	 * 从byte[]中取int
	 *
	 * @param b
	 * @param idx
	 *            从idx开始
	 * @return int
	 */
	public static int byte2int(byte[] b, int idx) {
		// Little-endian read: bytes {1,2,3,4} at idx give 0x04030201; idx+3 must be inside b.
		return (b[idx + 3] & 0xff) << 24 | (b[idx + 2] & 0xff) << 16
				| (b[idx + 1] & 0xff) << 8 | b[idx] & 0xff;

	}

	/**
	 * Output length rounds up, so 5 bytes give 3 samples, the last one from the lone byte.
	 */
	public static float[] bytes2floats(byte[] input){
		float[] ret=new float[(input.length+1)/2];
		for(int i=0;i<input.length/2;i++)
			ret[i]=((input[i*2] & 0xff) | (input[i*2+1]) <<8);
		if(input.length%2 !=0)
			ret[ret.length-1]=input[input.length-1];

		return ret;
	}
	
	public static short[] bytes2shorts(byte[] input){
		short[] ret=new short[(input.length+1)/2];
		for(int i=0;i<input.length/2;i++)
			ret[i]=(short) ((input[i*2] & 0xff) | (input[i*2+1]&0xff) <<8);
		if(input.length%2 !=0)
			ret[ret.length-1]=input[input.length-1];

		return ret;
	}
	
	public static byte[] floats2bytes(float[] input){
		byte[] ret=new byte[input.length*2];
		for(int i=0;i<input.length;i++){
			// Float to short drops the fraction and keeps only the low 16 bits when out of range,
			// so values within short range round-trip with bytes2floats.
			short res=(short)input[i];
			ret[i*2]=(byte) (res&0xff);
			ret[i*2+1]=(byte) ((res>>8)&0xff);
		}
		return ret;
	}

}
