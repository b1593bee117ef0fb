/*
 * Builds a byte array in memory through chained writer calls, each returning the same sink, so
 * output order is call order. Several writers pack their arguments into an array and pass them to
 * dispatch, which picks a private static worker from the sum of its first two keys. The other
 * writers write to the buffer directly. toByteArray reads the result.
 */
package util.cipher4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import util.codec8.ByteProvider;

/** 字节流构造器。 */
public final class ByteSink {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private ByteSink() {
    }

    public static ByteSink create() {
        ByteSink sink = new ByteSink();
        return sink;
    }

  /** 以 0 字节补齐，直到总长度不小于 padToLength；value 不写入。 */
  public final ByteSink appendInt(int value, int padToLength){
       // The keys sum to 3, which selects appendInt(Object[]). value is packed into the array but
       // never read.
       return (ByteSink) dispatch(new Object[]{this, value, padToLength}, -482359823, 482359826, value);
  }
    
  /**
   * This is dispatch's default case, reached by writeBoolean, whose keys sum to 0.
   */
  private static Object writeBooleanByte(Object[] metas_args) throws IOException{
		ByteSink sink = (ByteSink)metas_args[0];
		boolean value = (boolean) metas_args[1];
		  OutputStream os = sink.buffer;
		  int writeValue = value ? 1 : 0;
		  os.write(writeValue);
		  return sink;
	}
  
   public final ByteSink writeBoolean(boolean value) {
		return (ByteSink) dispatch(new Object[] {this, value }, 1445608224, -1445608224, System.identityHashCode(this));
	}
    
	 // 选择值等于 metas_key1 + metas_key2，与 metas_key3 无关
	 public static Object dispatch( Object[] metas_args , int metas_key1,int metas_key2,int metas_key3){
	        try {
	            // Per bit the expression equals the key1 bit plus the key2 bit, whatever key3
	            // holds, so selector is key1 + key2 with int wrap-around. For example, 1375519797
	            // + -1375519793 gives 4.
	            int both = ~(~metas_key1 | ~metas_key2);
	            int either = metas_key1 | metas_key2;
	            int selector = metas_key1 * -755 + metas_key2 * -755 + both * 1512 + (~(either | metas_key3) | both) * -756
	                    + (either | ~metas_key3) * 756;
	            switch(selector){
	               case 1:return writeTerminator(metas_args);
	               case 2:return writeProviderBytes(metas_args);
	               case 3:return appendInt(metas_args);
	               case 4:return writeFully(metas_args);
	               default:return writeBooleanByte(metas_args);
	            }
	        } catch (Throwable thrown) {
	            // The original throwable escapes unchanged, including a checked IOException from a
	            // worker.
	            throw sneakyThrow(thrown);
	        }}

    
  private static Object appendInt(Object[] metas_args){
		   ByteSink sink = (ByteSink)metas_args[0];
		   int value = (int) metas_args[1];
		   int count = (int) metas_args[2];
			// With 3 bytes buffered and count 8, five zero bytes are written. If the size already
			// reaches count, including when count is negative, nothing is written.
			while (sink.buffer.size() < count) {
				   sink.buffer.write(0);
			}
		return sink;
    }
    
    private static Object writeFully(Object[] metas_args){
		  ByteSink sink = (ByteSink)metas_args[0];
		  byte[] bytes = (byte[]) metas_args[1];
			 try {
				 sink.buffer.write(bytes);
			   }catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			    }
		 return sink;
	  }
    
    /** 原样写入字节数组，不写长度。 */
    public final ByteSink writeBytes(byte[] bytesValue) {
  	   // The keys sum to 4, which selects writeFully.
  	   return (ByteSink) dispatch(new Object[] {this, bytesValue }, 1375519797, -1375519793, System.identityHashCode(this));
    }

    /**
     * 依次写入多个字节数组，不写长度。
     */
    public final ByteSink writeAll(byte[][] value) {
           try {
		           int count = value.length;
			        for (int b = 0; b < count; b++) {
                        // A failing element, such as null, ends the loop with a RuntimeException,
                        // and the arrays before it stay in the buffer.
                        buffer.write(value[b]);
	        	     }
			  } catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			 }
			return this;
    }

    private static Object writeProviderBytes(Object[] metas_args){
		  ByteSink sink = (ByteSink)metas_args[0];
		  ByteProvider provider = (ByteProvider) metas_args[1];
		  	try {
	        	         sink.buffer.write(provider.toByteArray());
		  	 }catch (Exception e) {
			   throw new RuntimeException(e.getMessage(), e);
		     }
		  return sink;
	  }
    
  /** 按大端序写入 4 字节。 */
  public final ByteSink writeInt(int value) {
        // For example, 0x01020304 is written as 01 02 03 04.
        buffer.write((byte) (value >>> 24));
        buffer.write((byte) (value >>> 16));
        buffer.write((byte) (value >>> 8));
        buffer.write((byte) value);
        return this;
    }


    public final ByteSink writeProvider(ByteProvider provider) {
 	   // The keys sum to 2, which selects writeProviderBytes.
 	   return (ByteSink) dispatch(new Object[] {this, provider }, 1925375473, -1925375471, System.identityHashCode(this));
    }
    public final ByteSink writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
        return this;
    }

    private static Object writeTerminator(Object[] metas_args) throws IOException{
		  ByteSink sink = (ByteSink)metas_args[0];
		  Number value = (Number) metas_args[1];
		  OutputStream os = sink.buffer;
		  os.write((byte) 0x80);
		  os.write((byte) 0x80);
		  return sink;
	   }
    /** 写入两个 0x80 字节；参数不写入。 */
    public final ByteSink writeTerminator(int value) {
 	   // The keys sum to 1, which selects the private writeTerminator worker.
 	   return (ByteSink) dispatch(new Object[] {this, value }, 1201880457, -1201880456, value);
    }

    public final byte[] toByteArray() {
        // ByteArrayOutputStream returns a fresh copy, so later writes do not change it.
        byte[] base = buffer.toByteArray();
        return base;
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable is thrown as it is. The return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
