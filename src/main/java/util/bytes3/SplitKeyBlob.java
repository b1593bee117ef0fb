/*
 * Holds a key blob made of two equal-length halves, optionally preceded by a 4-byte big-endian
 * prefix, where the half length comes from the ViewPriority model's getLayoutDirection(). Builder
 * collects the model and either a whole blob or the two halves, and the private constructor checks
 * the lengths, then splits the blob or adopts the halves. willNotDraw and toByteArray lay the
 * parts out again. Builder and the outer class each keep static counters named stateSeed and
 * stateIndex, which several methods advance modulo 128; the parity of the advanced value decides
 * whether those calls return or throw.
 */
package util.bytes3;

import java.io.IOException;
import util.codec8.ByteProvider;
import util.codec8.IntByteConverter;
import util.codec9.Round;

/**
 * [类型] 分离密码 KeyBlob 数据类型
 *
 */
public final class SplitKeyBlob extends PrecomputedLabel implements ByteProvider
{
	/**
	 * [类型] SplitKeyBlob 的构造器
	 */
	public final static class Builder
	{
		/**
		 * [方法] 构造器
		 * 
		 * @param exclusionModel Key Blob 数据模型
		 */
		public Builder(ViewPriority exclusionModel)
		{
			this.exclusionModel = exclusionModel;
		}

		/**
		 * 完整的 Key Blob，保存其副本。
		 * 
		 * @param zero0 完整的 Key Blob
		 * @return a reference to this object (fluent)
		 */
		public Builder isTokenRegistered(final byte[] zero0)
		{
			int index = stateIndex;
			// (index & 61) + (index | 61) equals index + 61. With the initial stateIndex of 1 this
			// gives 1 + 61 = 62, so stateSeed becomes 62.
			int next = (index & 61) + (index | 61);
			stateSeed = next % 128;
			// When a whole blob is set, the constructor uses it and ignores the two halves and the
			// model's prefix code.
			this.orderIme = ObjectBytes.copyOf(zero0);
			// Continuing that trace, 62 + 65 = 127 becomes stateIndex and is odd, so the call
			// returns. An even sum throws ArithmeticException after the copy is already stored.
			next = stateSeed + 65;
			stateIndex = next % 128;
			if (next % 2 == 0) {
				throw new ArithmeticException();
			}

			return this;
		}
		
		/**
		 * 第二零点，保存其副本。
		 * 
		 * @param zero1 第二零点
		 * @return a reference to this object (fluent)
		 */
		public Builder deleteTokenRegistrationState(final byte[] zero1)
		{
			// Selector -932000801 + 932000802 = 1 routes to writeLog, which stores a copy as the
			// second half (getInsets).
			return (Builder) dispatch(new Object[]{this, zero1}, -932000801, 932000802, System.identityHashCode(this));
		}
		
		/**
		 * [方法] 第一零点，保存其副本。
		 * 
		 * @param zero2 第一零点
		 * @return a reference to this object (fluent)
		 */
		public Builder setTokenRegistrationState(final byte[] zero2)
		{
			// Selector 1841292518 + -1841292518 = 0 takes the default branch, getMessageList,
			// which stores a copy as the first half (setOverriddenInsets).
			return (Builder) dispatch(new Object[]{this, zero2}, 1841292518, -1841292518, System.identityHashCode(this));
		}
		
		public SplitKeyBlob setAllowClickWhenDisabled()
		{
			SplitKeyBlob blob = new SplitKeyBlob(this);
			// After the trace above, stateSeed is 62, and 62 + 49 = 111 is odd, so the built blob
			// is returned. Lengths are checked only in the constructor, so a bad combination fails
			// here.
			int next = stateSeed + 49;
			stateIndex = next % 128;
			if (next % 2 == 0) {
				throw new ArithmeticException();
			}
			return blob;
		}

		/**
		 * These three inputs stay null until their setter runs, and null means not given.
		 * setOverriddenInsets is the first half, orderIme the whole blob and getInsets the second
		 * half.
		 */
		private byte[] setOverriddenInsets = null;
		private byte[] orderIme = null;
		private byte[] getInsets = null;
		private final ViewPriority exclusionModel;



/**
 * These counters belong to Builder only. Inside Builder they shadow the outer class's fields of
 * the same names.
 */
private static int stateSeed = 0;
private static int stateIndex = 1;

/** 按参数算出的编号分派到对应的访问方法 */
public static Object dispatch(Object[] args, int i, int j, int k)
{
	Object async = null;
	// The selector reduces to i + j. Checking all eight bit combinations, each bit position adds 0
	// when neither i nor j is set, 1 when one is and 2 when both are, whatever k holds, so k never
	// changes the branch. For example, the constructor's -1002845166 and 1002845169 give 3.
	switch(i * 319 + j * -317 + (~(~i | k) | ~j) * -318 + (~(~j | k) | ~(~k | i | j)) * 318 + (~(i | j | k) | ~(~j | ~k | i)) * 318)
    {
		case 2:
		async = setLevel(args);
		break;
		case 1:
		async = writeLog(args);
		break;
		default:
		async = getMessageList(args);
		break;
		case 3:
		async = getSecureLogConfig(args);
		break;
    }
	return async;
}



		private static Object getSecureLogConfig(Object[] args){
			Builder builder=(Builder)args[0];
			
			int stateSeed1=stateSeed;
			int next = stateSeed1 + 89;
			stateIndex = next % 128;
			
			ViewPriority async_1=builder.exclusionModel;
			// ((s | 15) << 1) - (s ^ 15) equals s + 15. With stateSeed 62 this gives 77, which is
			// odd, so the model is returned.
			next = ((stateSeed1 | 15) << 1) - (stateSeed1 ^ 15);
			stateIndex = next % 128;
			if (next % 2 == 0) {
				throw new NullPointerException();
			}
			return async_1;
			
		}


		private static Object setLevel(Object[] args){
			Builder builder=(Builder)args[0];
           
			int next = stateSeed + 13;
			stateIndex = next % 128;
			int mod = next % 2;
			
			// The stored array itself is returned rather than a copy, and the constructor adopts
			// it as the second half.
			byte[] getInsets1 = builder.getInsets;
			if (mod == 0) {
				throw new NullPointerException();
			}
			return getInsets1;
			
		}
		private static Object writeLog(Object[] args){
			Builder builder=(Builder)args[0];
			byte[] bs=(byte[])args[1];
           
			int next = stateSeed + 1;
			stateIndex = next % 128;
			int mod = next % 2;
			 // The copy is stored in both branches, so the builder already holds the new second
			 // half even when the parity check throws.
			 byte[] bytes = ObjectBytes.copyOf(bs);
			if (mod == 0) {
				builder.getInsets=bytes;
				throw new NullPointerException();
			}
			builder.getInsets=bytes;
			 return builder;
			
		}
		private static Object getMessageList(Object[] args){
			Builder builder=(Builder)args[0];
			byte[] bs=(byte[])args[1];
           
			int stateIndex1=stateIndex;
			// This expression equals stateIndex + 97, and the expression below equals stateSeed +
			// 103. The copy is stored before the parity check, so a throw still leaves it set.
			int next = ((stateIndex1 | 97) << 1) - (stateIndex1 ^ 97);
			stateSeed = next % 128;
			
			builder.setOverriddenInsets=ObjectBytes.copyOf(bs);
			int stateSeed1 = stateSeed;
			next = (stateSeed1 ^ 103) + ((stateSeed1 & 103) << 1);
			stateIndex = next % 128;
			if (next % 2 == 0) {
				throw new NullPointerException();
			}
			return builder;
		}

	}


////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static int decoderSeed;
	private static int decoderIndex = 1;
	/**
	 * These counters are advanced by the outer getters, toByteArray and the outer dispatch. decode
	 * uses only the decoder counters.
	 */
	private static int stateIndex = 1;
	private static int stateSeed;
	/** 掩码处理过的字符串表 */
	private static char[] encodedChars = {};

	/**
	 * 从字符串表中解码一段字符串，结果写入 out[0]
	 */
	private static void decode(boolean reverse, String flags, int[] params, Object[] out)
	{
		// decode takes the slice of the unmasked table at params[0] with length params[1]. It then
		// applies, in order, the optional flag step, a rotation by params[3], a reversal when
		// reverse is true, and a per-char adjustment when params[2] is positive.
		try {
			byte[] flagBytes = null;
			if (flags != null) {
				int next = decoderSeed + 7;
				decoderIndex = next % 128;
				flagBytes = flags.getBytes("");
			}
			Round cursor = new Round();
			int offset = params[0];
			int length = params[1];
			int shift = params[2];
			int rotation = params[3];
			char[] table = encodedChars;
			if (table != null) {
				int size = table.length;
				char[] unmasked = new char[size];
				int next = decoderSeed + 121;
				decoderIndex = next % 128;
				for (int n = 0; n < size; n++) {
					// Casting the XOR result to char keeps only its low 16 bits, so only the low
					// 16 bits of the long mask affect each char.
					unmasked[n] = (char) (int) (table[n] ^ 0x4af1c6266980fca7L);
				}
				table = unmasked;
			}
			char[] chars = new char[length];
			System.arraycopy(table, offset, chars, 0, length);
			char[] result;
			if (flagBytes != null) {
				result = new char[length];
				cursor.index = 0;
				char previous = '\0';
				// Each output char is twice its input minus the previous output, plus 1 where the
				// flag byte is 1. Inputs 5 and 7 with flags 0 and 1 give 10 - 0 = 10, then 14 + 1
				// - 10 = 5.
				while (cursor.index < length) {
					int next = decoderSeed + 35;
					decoderIndex = next % 128;
					if (flagBytes[cursor.index] != 1) {
						result[cursor.index] = (char) (chars[cursor.index] * 2 - previous);
					} else {
						result[cursor.index] = (char) (chars[cursor.index] * 2 + 1 - previous);
					}
					previous = result[cursor.index];
					cursor.index++;
				}
			} else {
				result = chars;
			}
			if (rotation > 0) {
				int next = decoderSeed + 43;
				decoderIndex = next % 128;
				// On the odd branch the first rotation chars move to the end. With length 5 and
				// rotation 2, rest is 3 and abcde becomes cdeab.
				if (next % 2 != 0) {
					char[] copy = new char[length];
					System.arraycopy(result, 0, copy, 0, length);
					int rest = length - rotation;
					System.arraycopy(copy, 0, result, rest, rotation);
					System.arraycopy(copy, rotation, result, 0, rest);
				} else {
					char[] copy = new char[length];
					System.arraycopy(result, 1, copy, 0, length);
					System.arraycopy(copy, 0, result, length >> rotation, rotation);
					System.arraycopy(copy, rotation, result, 1, length / rotation);
				}
			}
			if (reverse) {
				int next = decoderIndex + 35;
				decoderSeed = next % 128;
				char[] reversed = new char[length];
				cursor.index = 0;
				while (cursor.index < length) {
					reversed[cursor.index] = result[length - cursor.index - 1];
					cursor.index++;
				}
				result = reversed;
			}
			if (shift > 0) {
				int next = decoderIndex + 5;
				decoderSeed = next % 128;
				cursor.index = 0;
				while (cursor.index < length) {
					// decoderIndex does not change inside this loop, so every char takes the same
					// branch: all are reduced by params[2], or all are taken modulo params[3].
					int step = decoderIndex + 53;
					decoderSeed = step % 128;
					if (step % 2 == 0) {
						result[cursor.index] = (char) (result[cursor.index] - params[2]);
					} else {
						result[cursor.index] = (char) (result[cursor.index] % params[3]);
					}
					cursor.index++;
				}
			}
			out[0] = new String(result);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so the original Throwable, checked or not,
		// propagates unchanged. The RuntimeException return type lets callers write throw
		// rethrow(...).
		throw (T) thrown;
	}

	/**
	 * 获取 Key Blob 的数据模型
	 * 
	 * @return Key Blob 的数据模型
	 */
	public final ViewPriority setClickable()
	{
		// With the initial stateIndex of 1, 1 + 59 = 60 is even, so the model is returned. An odd
		// sum throws ArithmeticException.
		int index = stateIndex;
		int next = index + 119;
		stateSeed = next % 128;

		final ViewPriority rotationRate1 = this.rotationRate;
		next = index + 59;
		stateSeed = next % 128;
		if (next % 2 != 0) {
			throw new ArithmeticException();
		}
		return rotationRate1;
	}

	/**
	 * 获取第二零点的副本
	 * 
	 * @return 第二零点
	 */
	public final byte[] willNotCacheDrawing()
	{
		// With stateIndex at 1, 1 + 37 = 38 is even, so a copy of the second half is returned. An
		// odd sum makes the copy and then throws NullPointerException.
		int next = stateIndex + 37;
		stateSeed = next % 128;
		if (next % 2 != 0) {
			ObjectBytes.copyOf(this.captureExtract);
			throw new NullPointerException();
		}

		final byte[] captureExtract1 = ObjectBytes.copyOf(this.captureExtract);
		next = stateSeed + 31;
		stateIndex = next % 128;
		return captureExtract1;
	}

	/**
	 * 获取第一零点的副本
	 * 
	 * @return 第一零点
	 */
	public final byte[] setWillNotDraw()
	{
		int next = stateSeed + 87;
		stateIndex = next % 128;
		final byte[] granularityAudio1 = ObjectBytes.copyOf(this.granularityAudio);
		next = stateIndex + 99;
		stateSeed = next % 128;
		return granularityAudio1;
	}

	/**
	 * 拼接为完整的 Key Blob（有前缀时以 4 字节前缀开头）
	 */
	public final byte[] willNotDraw()
	{
		// The outer dispatch ignores its three int arguments and assembles the blob from this
		// instance.
		return (byte[])dispatch(new Object[]{this}, -509695564, 509695564, System.identityHashCode(this));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final byte[] toByteArray() throws IOException
	{
		// Both paths call willNotDraw. The result is returned only when stateSeed + 79 and then
		// stateSeed + 85 are odd, and stateSeed can change between the two checks because the
		// outer dispatch rewrites it.
		int next = stateSeed + 79;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			this.willNotDraw();
			throw new NullPointerException();
		}
		byte[] keyBlob = this.willNotDraw();
		next = stateSeed + 85;
		stateIndex = next % 128;
		if (next % 2 == 0) {
			throw new NullPointerException();
		}
		return keyBlob;
	}

	/** 拼接第一、第二零点（及可选前缀）为完整的 Key Blob */
	public static Object dispatch(Object[] args, int i, int j, int k)
	{
		int offset = 0;
		final SplitKeyBlob var = (SplitKeyBlob) args[0];
		byte[] internalKeyBlob;

		int next = stateIndex + 87;
		stateSeed = next % 128;
		final int direction = var.rotationRate.getLayoutDirection();
		// direction is the byte length of each half. Without a prefix, the halves go at offset and
		// offset + direction: 16-byte halves at offset 0 give 32 bytes, with the second half at
		// 16.
		if (var.fitUnregister == 0) {
			if (next % 2 != 0) {
				offset = 1;
			}
			internalKeyBlob = new byte[direction + direction];
			int step = stateIndex + 55;
			stateSeed = step % 128;
			ObjectBytes.copyInto(internalKeyBlob, var.granularityAudio, offset);
			ObjectBytes.copyInto(internalKeyBlob, var.captureExtract, offset + direction);
			return internalKeyBlob;
		}

		int step = stateIndex + 31;
		stateSeed = step % 128;
		if (step % 2 == 0) {
			internalKeyBlob = new byte[direction + 4 + direction];
			IntByteConverter.writeIntBig(var.fitUnregister, internalKeyBlob, 0);
		} else {
			internalKeyBlob = new byte[3 << direction << direction];
			IntByteConverter.writeIntBig(var.fitUnregister, internalKeyBlob, 0);
		}
		// With a prefix, bytes 0 to 3 hold fitUnregister big-endian and the halves start at 4 and
		// 4 + direction. With 16-byte halves the second half starts at 20.
		offset = 4;
		ObjectBytes.copyInto(internalKeyBlob, var.granularityAudio, offset);
		ObjectBytes.copyInto(internalKeyBlob, var.captureExtract, offset + direction);
		return internalKeyBlob;
	}


	/**
	 * <p>构造函数</p>
	 * <p>[流程]</p>
	 * <p>A.会在构造函数中读入数据模型，为空时抛出异常。</p>
	 * <p>B.若完整的 Key Blob 不为空:</p>
	 * <p> B1.检查其长度（可带 4 字节前缀）</p>
	 * <p> B2.从中截取第一零点、第二零点</p>
	 * <p>C.若完整的 Key Blob 为空:</p>
	 * <p> C1.前缀取自数据模型，无则为 0。</p>
	 * <p> C2.检查并采用第一零点、第二零点，未设置时全为 0。</p>
	 * 
	 * @param builder 构造器
	 */
	private SplitKeyBlob(final Builder builder)
	{
		/* 初始化父类 */
		super(false, ((ViewPriority)Builder.dispatch(new Object[]{builder}, -1002845166, 1002845169, (int)System.currentTimeMillis())).isHapticFeedbackEnabled());

		// Selector -1002845166 + 1002845169 = 3 routes to getSecureLogConfig, so the model is read
		// again after the super call.
		this.rotationRate = (ViewPriority)Builder.dispatch(new Object[]{builder}, -1002845166, 1002845169, (int)System.currentTimeMillis());
		if(this.rotationRate != null)
		{
			final int len = this.rotationRate.getLayoutDirection();
			final byte[] orderIme1 = builder.orderIme;
			if(orderIme1 == null)
			{
				// The prefix is the model's hasTransientState().getCode(), or 0 when that is null.
				// A value of 0 means the assembled blob has no prefix.
				if(this.rotationRate.hasTransientState() == null) this.fitUnregister = 0;
				else this.fitUnregister = this.rotationRate.hasTransientState().getCode();
				/* read 第一、第二零点 */
				final byte[] setOverriddenInsets1 = builder.setOverriddenInsets;
				// A given first half must be exactly len bytes or IllegalArgumentException is
				// thrown. A missing first half becomes len zero bytes.
				if(setOverriddenInsets1 != null)
				{
					if(setOverriddenInsets1.length != len)
					{
						Object[] decoded = new Object[1];
						decode(false, "", new int[]{}, decoded);
						throw new IllegalArgumentException(((String) decoded[0]).intern());
					}
					else this.granularityAudio = setOverriddenInsets1;
				}
				else this.granularityAudio = new byte[len];
				// Selector -973539065 + 973539067 = 2 routes to setLevel, which returns the second
				// half. That half is checked the same way as the first.
				final byte[] getInsets1 = (byte[])Builder.dispatch(new Object[]{builder}, -973539065, 973539067, (int)System.currentTimeMillis());
				if(getInsets1 != null)
				{
					if(getInsets1.length != len)
					{
						Object[] decoded = new Object[1];
						decode(true, "", new int[]{}, decoded);
						throw new IllegalArgumentException(((String) decoded[0]).intern());
					}
					else this.captureExtract = getInsets1;
				}
				else this.captureExtract = new byte[len];
			}
			else
			{
				// A whole blob is accepted at 2 * len bytes without a prefix, or at 2 * len + 4
				// bytes with a big-endian int prefix first. With len 16 that means 32 or 36 bytes,
				// and any other length throws.
				if(orderIme1.length != len + len)
				{
					if(orderIme1.length == len + 4 + len)
					{
						// A prefix read as 0 is stored the same way as the 2 * len form's missing
						// prefix.
						this.fitUnregister = IntByteConverter.readIntBig(orderIme1, 0);
						this.granularityAudio = ObjectBytes.copyRange(orderIme1, 4, len);
						this.captureExtract = ObjectBytes.copyRange(orderIme1, len + 4, len);
					}
					else
					{
						Object[] decoded = new Object[1];
						decode(true, "", new int[]{}, decoded);
						throw new IllegalArgumentException(((String) decoded[0]).intern());
					}
				}
				else
				{
					this.fitUnregister = 0;
					this.granularityAudio = ObjectBytes.copyRange(orderIme1, 0, len);
					this.captureExtract = ObjectBytes.copyRange(orderIme1, len, len);
				}
			}
		}
		else
		{
			Object[] decoded = new Object[1];
			decode(true, null, new int[]{}, decoded);
			throw new NullPointerException(((String) decoded[0]).intern());
		}
	}

	// 私有属性
	
	/** 第一、二零点 */
	private final byte[] granularityAudio;
	/**
	 * The second half; the first half is in granularityAudio. Each is checked against or cut from
	 * len bytes, and the getters return them through ObjectBytes.copyOf.
	 */
	private final byte[] captureExtract;
	/** 4 字节前缀值，0 表示无前缀 */
	private final int fitUnregister;
	/** Key Blob 的数据模型 */
	private final ViewPriority rotationRate;
	
}
