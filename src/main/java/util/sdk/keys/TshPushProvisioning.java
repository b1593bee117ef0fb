/*
 * Carries out push provisioning of a card by forwarding addCard to the proxy taken from the
 * manager singleton, with the caller's listener wrapped. The wrapper relays onStart, onSuccess and
 * onError to that listener, and each relay, like addCard itself, advances static counters whose
 * parity picks the branch taken.
 */
package util.sdk.keys;

import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;

public class TshPushProvisioning extends PushProvisioning<String>
{
    /**
     * Read from the singleton when each instance is constructed.
     */
    TSHProxy tshProxy = TPCManager.getInstance().getTSHProxy();
    private static final String EMPTY = "";
    // Obfuscation state bookkeeping
    private static int sequenceState = 1;
    private static int lastState;

    static
    {
        int state = sequenceState;
        int flipped = state & ~0x5d | ~state & 0x5d;
        int carry = -( -( ( state & 0x5d ) << 1 ) );
        // This reduces to state + 0x5d, so lastState starts at 94.
        int mixed = ( flipped & carry ) + ( carry | flipped );
        lastState = mixed % 128;
        int parity = mixed % 2;
    }

    public TshPushProvisioning() throws TPCSDKException
    {
    }

    @Override
    public void addCard( CardInfo cardInfo, final String event_key, boolean iconId, CallbackObject callbackObject, String listener, final TPCSDKListener<String> listExchange ) {
        int someValue = 63 - 63;
        ( (CardDataBinding)this.tshProxy ).addCard( cardInfo, event_key, iconId, callbackObject, listener, new TPCSDKListener<String>()
        {
            private static int eventValue = 1;
            private static int eventVar = 0;

            @Override
            public final void onStart()
            {
                int someValue = 2 % 2;
                int value = eventValue;
                int common = value & 0x53;
                // This reduces to value + 0x53; from the initial eventValue of 1 it gives 84.
                int sum = ( ( value ^ 0x53 | common ) << 1 ) - ( ( value | 0x53 ) & ~common );
                eventVar = sum % 128;
                int parity = sum % 2;
                listExchange.onStart();
                int shifted = eventVar + 42;
                // next is shifted - 1, so from 84 it is 84 + 42 - 1 = 125, which is odd, and the
                // throw is skipped.
                int next = ~shifted + ( shifted << 1 );
                eventValue = next % 128;
                if ( next % 2 == 0 ) {
                    throw new ArithmeticException();
                }
            }

            @Override
            public final void onSuccess( TPCResult<String> r )
            {
                int someValue = 2 % 2;
                // After one onStart eventValue is 125, so sum is 248, which is even, and the
                // branch below is skipped.
                int sum = eventValue + 123;
                eventVar = sum % 128;
                if ( sum % 2 != 0 ) {
                    listExchange.onSuccess( r );
                    throw new ArithmeticException();
                }
                listExchange.onSuccess( r );
                int value = eventValue;
                int added = ( value & 0x26 ) + ( value | 0x26 );
                // next is value + 0x26 - 1; from 125 that is 162, stored in eventVar as 34.
                int next = ~added + ( added << 1 );
                eventVar = next % 128;
                int n = next % 2;
            }

            @Override
            public final void onError( TPCSDKException e )
            {
                int someValue = 2 % 2;
                int sum = eventValue + 65;
                eventVar = sum % 128;
                if (sum % 2 != 0) {
                    listExchange.onError(e);
                    throw new NullPointerException();
                }
                listExchange.onError(e);
                int value = eventVar;
                int either = value | 5;
                // This reduces to value + 5.
                int next = ( either << 1 ) - ( ~( value & 5 ) & either );
                eventValue = next % 128;
                if (next % 2 == 0) {
                    throw new NullPointerException();
                }
            }
        } );
        int state = sequenceState;
        int common = state & 0x23;
        int either = -( -( state | 0x23 ) );
        // This reduces to state + 0x23; sequenceState is never reassigned, so next is 36, which is
        // even, and the method returns normally.
        int next = ( ( common | either ) << 1 ) - ( either ^ common );
        lastState = next % 128 ;
        if ( next % 2 != 0 ) {
            throw new NullPointerException();
        }
    }
}
