/*
 * Two static counters advance modulo 128 on each call; verify moves both, while guardInput sets
 * resultCode from stateValue and throws when its step is even.
 */
package util.hexcodec;

public class Guard
{
    private static int resultCode = 1;
    private static int stateValue = 0;

    public static void verify(boolean expect, Class<?> type, String field)
    {
        // Starting from stateValue 0, this gives resultCode 69 and then stateValue 126.
        resultCode = (stateValue + 69) % 128;
        stateValue = (resultCode + 57) % 128;
    }

    public static void guardInput(boolean condition, String propertyLabel, String inputValue)
    {
        int step = stateValue + 27;
        resultCode = step % 128;
        if (step % 2 == 0)
        {
            throw null;
        }

        resultCode = (stateValue + 121) % 128;
    }
}
