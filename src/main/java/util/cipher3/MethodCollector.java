package util.cipher3;

import java.util.ArrayList;

/** The classes and methods collected for a cipher transform to check. */
public class MethodCollector<T> extends ArrayList<T> {
}
