/*
 * Defines four fixed levels. Each holds a code, bits, word size, position, shift, mask and key
 * parameters, and fromId looks a level up by code through a static map. The map initializer,
 * positionValue and wordSizeValue all read their fields through dispatch, which picks a reader
 * from the sum of its first two keys.
 */
package util.cipher4;

import java.util.HashMap;
import java.util.Map;

import util.codec4.KeyParams;
import util.auth11.KeyConstants;

/**
 * 四个等级，每个等级带有编号、若干数值参数和一组密钥参数。
 */
public final class CipherLevel {

    public static final CipherLevel LEVEL_1 = new CipherLevel(
            1,
            32,
            1,
            265,
            7,
            8516,
            KeyConstants.DEFAULT_KEY_PARAMS);
    public static final CipherLevel LEVEL_2 = new CipherLevel(
            2,
            32,
            2,
            133,
            6,
            4292,
            KeyConstants.DEFAULT_KEY_PARAMS);
    public static final CipherLevel LEVEL_3 = new CipherLevel(
            3,
            32,
            4,
            67,
            4,
            2180,
            KeyConstants.DEFAULT_KEY_PARAMS);
    public static final CipherLevel LEVEL_4 = new CipherLevel(
            4,
            32,
            8,
            34,
            0,
            1124,
            KeyConstants.DEFAULT_KEY_PARAMS);

    /**
     * The keys sum to 2, which selects codeOf, so each level is stored under its code 1 to 4. The
     * LEVEL constants are declared above the map, so they already exist when this initializer
     * runs. Moving the map above them would pass null to codeOf. The time value only fills the
     * ignored third key.
     */
    private static final Map<Object, CipherLevel> BY_ID = new HashMap<Object, CipherLevel>() {{
    	this.put((Integer)dispatch(new Object[] {CipherLevel.LEVEL_1},231695957,-231695955,(int)System.currentTimeMillis()),CipherLevel.LEVEL_1);
    			this.put((Integer)dispatch(new Object[] {CipherLevel.LEVEL_2},231695957,-231695955,(int)System.currentTimeMillis()),CipherLevel.LEVEL_2);
    					this.put((Integer)dispatch(new Object[] {CipherLevel.LEVEL_3},231695957,-231695955,(int)System.currentTimeMillis()),CipherLevel.LEVEL_3);
    							this.put((Integer)dispatch(new Object[] {CipherLevel.LEVEL_4},231695957,-231695955,(int)System.currentTimeMillis()),CipherLevel.LEVEL_4);
    }};

    private final int code;        // 1..4
    private final int bits;
    private final int wordSize;
    private final int position;
    private final int shift;
    private final int mask;
    private final KeyParams keyParams;

    // 选择值等于 meta_key1 + meta_key2，与 meta_key3 无关
    public static Object dispatch(Object[] meta_args,int meta_key1,int meta_key2,int metas_key3){
        int notKey2 = ~meta_key2;
        int notKey1 = ~meta_key1;
        int notKey3 = ~metas_key3;
        // Per bit the expression reduces to the key1 bit plus the key2 bit, whatever key3 holds,
        // so selector is key1 + key2 with int wrap-around. For example, 231695957 + -231695955 =
        // 2.
        int selector = meta_key1 * 495 + meta_key2 * -493 + (meta_key1 | notKey2) * -988 + (meta_key2 | notKey1 | notKey3) * 494
                + (~(meta_key1 | meta_key2) | (~(notKey3 | meta_key2) | ~(notKey2 | notKey1))) * 494;
        switch (selector) {
            case 1: return wordSizeOf(meta_args);
            case 2: return codeOf(meta_args);
            default: return positionOf(meta_args);
        }
    }

    private static Object codeOf(Object[] meta_args) {
        CipherLevel level = (CipherLevel) meta_args[0];
        return level.code;
    }

    private static Object wordSizeOf(Object[] meta_args) {
        CipherLevel level = (CipherLevel) meta_args[0];
        return level.wordSize;
    }

    private static Object positionOf(Object[] meta_args) {
        CipherLevel level = (CipherLevel) meta_args[0];
        return level.position;
    }

    private CipherLevel(int code, int bits, int wordSize, int position, int shift, int mask, KeyParams keyParams) {
        this.code = code;
        this.bits = bits;
        this.wordSize = wordSize;
        this.position = position;
        this.shift = shift;
        this.mask = mask;
        this.keyParams = keyParams;
    }

    /** 按编号取等级；未匹配返回 null。 */
    public static CipherLevel fromId(int id) {
        // id is boxed to Integer and matches the boxed codes used as keys. Any id outside 1 to 4
        // finds no entry.
        return BY_ID.get(id);
    }
    public final KeyParams getKeyParams() {
        return keyParams;
    }
    
  public final int positionValue(){
      // The keys sum to 0, which falls to the default case, positionOf. For example, LEVEL_2 gives
      // 133.
      return ((Integer) dispatch(new Object[] {this},-1700594238,1700594238,System.identityHashCode(this))).intValue();
  }
  
  public final int wordSizeValue(){
       // The keys sum to 1, which selects wordSizeOf. For example, LEVEL_3 gives 4.
       return ((Integer) dispatch(new Object[] {this},647573232,-647573231,System.identityHashCode(this))).intValue();
  }

  public final int getBits() {
        return bits;
  }

   public final int getCode() {
        return code;
  }
}
