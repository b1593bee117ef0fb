package util.crypto3;

/**
 * Pseudo-random state generator used for the stream keystream.
 */
public final class SeedGenerator {

    private static long m = 2147483647L;
    private static long a = 2147483085L;

    /**
     * Builds the initial four-element state from two seeds.
     *
     * @param seedOne  seed one, upper 32 bits of the first state
     * @param seedTwo  seed two, lower 32 bits of the first state
     * @return state array
     */
    static long[] seedState(int seedOne, int seedTwo){
        long[] other = new long[]{seedTwo & 0xFFFFFFFFL | ((seedOne & 0xFFFFFFFFL) << 32), 0L, 0L, 0L};
        for (int i = 1; i < 4; i++){
            other[i] = nextSeed(other[i - 1], i);
        }
        return other;
    }

    /**
     * Computes next pseudo-random number for seed
     *
     * @param seed   seed number
     * @param one    index
     * @return next state value
     */
    private static long nextSeed(long seed, int one){
        return mixSeed(seed, 1812433253L, 30, one);
    }

    /**
     * Iterates next pseudo-random number and stores it in both arrays.
     *
     * @param currentStates  current states
     * @param addends        addends for seeding
     * @param index          index in buffer for iteration
     */
    static void advanceState(long[] currentStates, long[] addends, int index){
        long newValue = (currentStates[( index % 4)] * a + addends[( index + 2 ) % 4]) % m;
        addends[( index + 3 ) % 4] = (currentStates[( index + 3 ) % 4] * a + addends[( index + 2 ) % 4]) / m;
        currentStates[( index + 3 ) % 4] = newValue;
    }

    /**
     * Basic pseudo random number generator function.
     *
     * @param L1  number one
     * @param L2  multiplier, 1812433253
     * @param L3  shift step
     * @param L4  addend
     * @return mixed value
     */
    private static long mixSeed(long L1, long L2, int L3, int L4){
        return L2 * (L1 ^ (L1 >> L3)) + L4;
    }

}
