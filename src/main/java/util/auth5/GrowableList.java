package util.auth5;

import util.crypt.core.WordMixer;

public class GrowableList<E>{ 

     private boolean readOnly = false; 

     private Object[] elements; 
     private int size;

     private static long seed = -5009386591174871970l	; 
     private static int offset = 0; 
     private static char salt;

     public GrowableList(int initialCapacity) { 
          elements = new Object[capacityFor(initialCapacity)]; 
     } 


     private GrowableList(boolean readOnly, Object[] array) { 
          if (array == null) { 
               throw new IllegalArgumentException(); 
          } 
          this.readOnly = readOnly; 
          size = array.length; 
          elements = new Object[size]; 
          arraycopy(array, 0, elements, 0, elements.length); 
     } 


     public GrowableList() { 
          this(10); 
     } 


     public synchronized boolean add(E element) { 
          if (readOnly) { 
               throw new UnsupportedOperationException(); 
          } 
          grow(size + 1); 
          elements[size++] = element; 
          return true; 
     } 


     public synchronized void clear() { 
          if (readOnly) { 
               throw new UnsupportedOperationException(); 
          } 
          for (int i = 0; i < size; i++) { 
               elements[i] = null; 
          } 
          size = 0; 
     } 

     public synchronized void trim() { 
          if (elements.length != size) { 
               Object[] trimmed = new Object[size]; 
               arraycopy(elements, 0, trimmed, 0, size); 
               elements = trimmed; 
          } 
     } 

     public synchronized E get(int index) { 
          rangeCheck(index); 
          E value = elementAt(index); 
          return value; 
     } 

     public synchronized int size() { 
          return size; 
     } 


     @SuppressWarnings("unchecked") 
     E elementAt(int index) { 
          return (E) elements[index]; 
     } 

     private void arraycopy(Object source, int sourceOffset, Object dest, int destOffset, int length) { 
          Object[] from = (Object[]) source; 
          Object[] to = (Object[]) dest; 
          for (int i = 0; i < length; i++) { 
               to[destOffset + i] = from[sourceOffset + i]; 
          } 
     } 

     private void grow(int requiredSize) { 
          if (requiredSize - elements.length > 0) { 
               reallocate(capacityFor(requiredSize), elements.length); 
          } 
     } 

     private void reallocate(int newCapacity, int currentSize) { 
          Object[] newElements = new Object[newCapacity]; 
          arraycopy(elements, 0, newElements, 0, currentSize); 
          elements = newElements; 
     } 

     private int capacityFor(int requiredSize) { 
          if (requiredSize < 0) { 
               throw new IllegalArgumentException(transform("", '\ub68b', 0, "", "").intern() + requiredSize); 
          } 
          // Capacity grows in steps of ten, starting at ten.
          int newCapacity = 10; 
          while (newCapacity < requiredSize) { 
               newCapacity += 10; 
          } 
          return newCapacity; 
     } 

     private void rangeCheck(int index) { 
          if (index >= size) { 
               throw new IndexOutOfBoundsException(outOfBoundsMessage(index)); 
          } 
     } 

     private String outOfBoundsMessage(int index) { 
          return transform("", '\u0000', -1626937287, "", "").intern() + index + transform("", '\u0000', 0, "", "").intern() 
               + size; 
     } 

   public GrowableList<E> copy() {
      Object[] newArray = new Object[size];
      arraycopy(elements, 0, newArray, 0, newArray.length);
      
      GrowableList<E> result = new GrowableList<E>(true, newArray); 
      return result; 
  } 


     // Decodes the given text with a key that CharMixer advances for every character.
     private static String transform(String unchangedSalt, char keyMask, int delta, String key, String salt0){ 
          char[] chars1 = salt0 != null ? salt0.toCharArray() : null; 
          char[] chars2 = key != null ? key.toCharArray() : null; 
          char[] chars0 = unchangedSalt != null ? unchangedSalt.toCharArray() : null; 

          chars1 = (char[]) chars1.clone(); 
          chars2 = (char[]) chars2.clone(); 

          chars1[0] ^= keyMask; 

          chars2[2] += delta; 

          char[] result = new char[chars0.length]; 
          for(int i = 0; i < chars0.length; i++){ 
              WordMixer.mix(chars1, chars2, i); 
              result[i] = (char) (chars0[i] ^ chars1[(i + 3) % 4] ^ seed ^ offset ^ salt); 
          } 
          return new String(result); 
      } 
}
