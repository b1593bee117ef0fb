package util.dsformatting;

import android.text.TextUtils;

import com.welrotec.idp.mobile.otp.dsformatting.Primitive;
import com.welrotec.idp.mobile.otp.dsformatting.primitive.GroupedInputDialogPrimitive;

import util.auth.crypto.CipherHelper;
import util.dsformatting.transaction.InputBase;

/**
 * Represents a grouped-input dialog of type IDG, built on InputDialog with a fixed 0 as the third
 * constructor argument. getDescription puts a label produced by decode in front of the parent's
 * description. decode turns each pair of ints into four chars with a 16-round Feistel transform
 * keyed by keyTable, holding CipherHelper.lock because its working state lives in CipherHelper's
 * static fields. Alongside their results, getType and getDescription advance four static counters
 * kept modulo 128, which the static block seeds.
 */
public class GroupedInputPrimitive extends InputDialog implements GroupedInputDialogPrimitive {

@Override
public Primitive.PrimitiveType getType() {
    int step = counterD + 43;
    counterA = step % 128;
    int state = counterC;
    int mixed = state | 0x63;
    // The expression reduces to state + 0x63, so with counterC at its initial 1, counterB becomes
    // 100.
    int next = (mixed << 1) - (~(state & 0x63) & mixed);
    counterB = next % 128;
    Primitive.PrimitiveType type = Primitive.PrimitiveType.IDG;
    int probe = counterA + 107;
    int reduced = probe % 128;
    counterD = reduced;
    // The parity of counterA + 107 picks which branch updates counterC; every return path yields
    // IDG.
    if (probe % 2 == 0) {
        int folded = (counterB ^ 0x30) % 48;
        counterC = folded - 10442;
        if (folded + 5 == 0) {
            return type;
        }
    } else {
        int base = counterB;
        // Reduces to base + 7; its parity decides whether the final counterA update is skipped.
        int sum = ((base | 7) << 1) - (~base & 7 | base & ~7);
        counterC = sum % 128;
        if (sum % 2 == 0) {
            return type;
        }
    }
    reduced += 27;
    counterA = reduced % 128;
    return type;
}

public GroupedInputPrimitive(int id, String prompt, int prefix, int maxGroups, InputBase.DialogConfig conf) {

    super(id, prompt, 0, prefix, maxGroups, conf);
}

@Override
public String getDescription() {
    int step = counterA + 15;
    counterD = step % 128;
    String description = decode(new int[0], 0x1f + TextUtils.lastIndexOf("", '0', 0)).intern() + super.getDescription();
    step = counterA + 19;
    counterD = step % 128;
    int state = counterC;
    // Reduces to state + 0x6f; for counterC of 1 this stores 112 in counterB.
    int next = (state & ~0x6f | ~state & 0x6f) - ~-(-((state & 0x6f) << 1)) - 1;
    counterB = next % 128;
    return description;
}

// state counters mixed on every call
private static int counterA;
private static int[] keyTable;
private static int counterB;
private static int counterC;
private static int counterD;
static {
    // counterD is seeded before initKeyTable runs; since counterA starts at 0, counterD then
    // becomes 7.
    counterD = 1;
    initKeyTable();
    counterB = 0;
    counterC = 1;
    int step = counterA + 7;
    counterD = step % 128;
    if (step % 2 == 0) {
        int trap = 7 / 0;
    }
}

// Decodes packed string data with a 16-round block cipher over pairs of ints.
private static String decode(int[] data,int org) {
    char [] bb = new char[4];
    char [] dd = new char[(data.length)<<1] ;
    // The round loop reads key[0] to key[15] and the output step reads key[16] and key[17], so the
    // table needs at least 18 entries.
    int [] key = keyTable.clone();
    // The lock covers the whole loop because the halves and the block index are static fields of
    // CipherHelper.
    synchronized (CipherHelper.lock) {
        CipherHelper.index = 0 ;
        while( CipherHelper.index<data.length){
            // Each block is two ints split into high and low 16-bit chars; index grows by 2, so
            // the input length must be even.
            bb[0] = (char) (data[ CipherHelper.index]>>16);
            bb[1] = (char) (data[ CipherHelper.index]);
            bb[2] = (char) (data[ CipherHelper.index+1]>>16);
            bb[3] = (char) (data[ CipherHelper.index+1]);
            CipherHelper.left = (bb[0]<<16)+bb[1];
            CipherHelper.right = (bb[2]<<16)+bb[3];
            CipherHelper.reverse(key);
            int q = 0;
            int t;
            // Each round XORs a key word into left, mixes round(left) into right, then swaps the
            // halves.
            while(q<16) {
                CipherHelper.left^=key[q];
                CipherHelper.right = CipherHelper.round(CipherHelper.left) ^ CipherHelper.right;
                t =  CipherHelper.right;
                CipherHelper.right = CipherHelper.left;
                CipherHelper.left = t;
                q++;
            }
            // Undoes the last swap and XORs the final two key words into the halves.
            t = CipherHelper.right;
            CipherHelper.right =  CipherHelper.left;
            CipherHelper.left = t;
            CipherHelper.right^=key[q];
            CipherHelper.left^=key[q+1];
            int   ll = CipherHelper.left;
            int   rr = CipherHelper.right;
            bb[0] = (char) (CipherHelper.left>>>16);
            bb[1] = (char) (CipherHelper.left);
            bb[2] = (char) (CipherHelper.right>>>16);
            bb[3] = (char) (CipherHelper.right);
            CipherHelper.reverse(key);
            // Block index i writes chars 2i to 2i+3, so each input int yields two chars.
            dd[CipherHelper.index <<1] = bb[0];
            dd[(CipherHelper.index <<1)+1] = bb[1];
            dd[(CipherHelper.index <<1)+2] = bb[2];
            dd[(CipherHelper.index <<1)+3] = bb[3];
             CipherHelper.index +=2;
        }
        // Only the first org chars are kept, dropping any tail of the last block.
        return new String(dd,0,org) ;
    }
}

 static void initKeyTable() {
    keyTable = new int[]{};
}
}
