/*
 * Builds one node of a tree, keyed by integer tags, whose children sit in a SortedMap, and gives
 * it value-based equals and hashCode that recurse through the whole subtree. Every method also
 * reads and rewrites the two static counters, which are shared by all nodes. Several methods throw
 * instead of returning, depending on whether a value mixed from lastSequence is odd or even.
 * equals hands off to nodesEqual and hashCode to computeHash. Both walk the children through the
 * same accessors, so each step of a walk depends on the counter state left by the step before it.
 */
package util.auth.tree;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

public class AuthNode 
{
   // Counters mixed on every call; their parity selects the deliberate failure paths.
   private static int sequence = 1, lastSequence;
   /**
    * Node identifier; TreeBuilder narrows each tag to a byte, so only the tag's low 8 bits survive
    * here.
    */
   protected final byte id;
   /**
    * Link to the enclosing node, null at the top level; neither nodesEqual nor computeHash looks
    * at it.
    */
   protected final AuthNode parent;
   /**
    * Children in ascending key order; null marks a leaf, and nodesEqual treats a null map and an
    * empty one as different.
    */
   protected SortedMap<Integer, AuthNode> children;
   protected final String value;
		
   public AuthNode(byte id, AuthNode parent, String value)
   {
      this.id = id;
      this.parent = parent;
      this.value = value;
   }

   /**
    * Leaves lastSequence unchanged, so repeated calls under the same counter state take the same
    * branch.
    */
   public byte getId()
   {
      int zero = 2 % 2;
      int current = lastSequence;
      int next = current + 17;
      sequence = next % 128;
      int parity = next % 2;
      byte returnObj = id;
      int both = current & 0x55;
      // The bit mixing works out to current + 85: lastSequence 0 gives 85, odd, so id is returned,
      // while an odd lastSequence gives an even sum and a NullPointerException.
      int sum = ((current | 0x55) & ~both) - ~(both << 1) - 1;
      sequence = sum % 128;
      if (sum % 2 == 0)
      {
         throw null;
      }
      return returnObj;
   }

   /**
    * Returns the field's own map reference and, like getId, never updates lastSequence.
    */
   public SortedMap<Integer, AuthNode> getChildren()
   {
      int zero = 2 % 2;
      int current = lastSequence;
      int both = current & 0x17;
      int doubled = (current ^ 0x17 | both) << 1;
      int negated = -((current | 0x17) & ~both);
      // next equals current + 23, so an even lastSequence returns the map and an odd one throws;
      // calling baseHashCode through a null reference raises NullPointerException first.
      int next = (doubled ^ negated) + ((negated & doubled) << 1);
      sequence = next % 128;
      if (next % 2 == 0)
      {
         ((AuthNode) null).baseHashCode();
         throw null;
      }
      return children;
   }

   /**
    * Stores the given reference itself, so later changes made through it change this node's
    * children.
    */
   public void setChildren(SortedMap<Integer, AuthNode> childMap)
   {
      int zero = 2 % 2;
      int current = lastSequence;
      int both = current & 0x2f;
      int either = -(-(current ^ 0x2f | both));
      // both + either is current + 47 and after is reduced + 67: from lastSequence 0 this gives
      // 47, then 114, which becomes the new lastSequence with its parity still even.
      int next = (both & either) + (either | both);
      int reduced = next % 128;
      sequence = reduced;
      int parity = next % 2;
      children = childMap;
      int after = ((reduced | 0x43) << 1) - (reduced ^ 0x43);
      lastSequence = after % 128;
      int afterParity = after % 2;
   }

   public String getValue()
   {
      int zero = 2 % 2;
      int current = lastSequence;
      int both = current & 0x6f;
      int either = -(-(current ^ 0x6f | both));
      // next is current + 111 and after adds 87, so lastSequence moves on by 198 mod 128 with its
      // parity kept; from 0, sequence becomes 111, lastSequence 70 and the value is returned,
      // whereas an odd lastSequence makes after odd and throws.
      int next = ((both | either) << 1) - (either ^ both);
      int reduced = sequence = next % 128;
      int parity = next % 2;
      String returnObj = value;
      int after = reduced + 87;
      lastSequence = after % 128;
      if (after % 2 != 0)
      {
         ((AuthNode) null).baseHashCode();
         throw null;
      }
      return returnObj;
   }

   @Override
   public boolean equals(Object obj)
   {
      int zero = 2 % 2;
      int current = lastSequence;
      // next is current + 39, so an odd lastSequence makes it even and the division throws
      // ArithmeticException before any comparison runs.
      int next = (current & 0x28) + (current | 0x28) - 1;
      int reduced = next % 128;
      sequence = reduced;
      if (next % 2 == 0)
      {
         int fault = 99 / 0;
      }
      // A null argument yields false only when after = current + 47 is odd, that is when
      // lastSequence is even; otherwise it throws NullPointerException.
      if (obj == null)
      {
         int step = (current & 0x30) + (current | 0x30);
         int after = ~step + (step << 1);
         sequence = after % 128;
         if (after % 2 == 0)
         {
            throw null;
         }
         return false;
      }
      // Identity returns true without walking the subtree; lastSequence ends as reduced + 99 mod
      // 128.
      if (obj == this)
      {
         int step = reduced + 25;
         lastSequence = step % 128;
         int stepParity = step % 2;
         int both = reduced & 0x63;
         int after = (~both & (reduced | 0x63)) + (both << 1);
         lastSequence = after % 128;
         int afterParity = after % 2;
         return true;
      }
      // nodesEqual rewrites sequence, and that new value is read here to set lastSequence to
      // sequence + 35 mod 128.
      if (obj instanceof AuthNode)
      {
         boolean boolObj = nodesEqual(this, (AuthNode) obj);
         int counter = sequence;
         int step = (counter & 0x23) + (counter | 0x23);
         lastSequence = step % 128;
         int stepParity = step % 2;
         return boolObj;
      }
      // Any other type yields false; the arithmetic only advances the counters: lastSequence
      // becomes reduced + 119 and sequence that result + 75, each mod 128.
      int masked = reduced & ~0x77 | ~reduced & 0x77;
      int carry = (reduced & 0x77) << 1;
      int step = (masked ^ carry) + ((masked & carry) << 1);
      int stepReduced = step % 128;
      lastSequence = stepReduced;
      int stepParity = step % 2;
      int after = (stepReduced & ~0x4b | ~stepReduced & 0x4b) + ((stepReduced & 0x4b) << 1);
      sequence = after % 128;
      int afterParity = after % 2;
      return false;
   }

   @Override
   public int hashCode()
   {
      int zero = 2 % 2;
      int current = lastSequence;
      // Delegates to computeHash and then reads lastSequence as that call left it: sum =
      // lastSequence + 63 must be odd, so the hash is returned only if lastSequence is then even.
      int next = (current ^ 0x6b) + ((current & 0x6b) << 1);
      sequence = next % 128;
      int parity = next % 2;
      int intObj = computeHash(this);
      int after = lastSequence;
      int sum = (after ^ 0x3f) + ((after & 0x3f) << 1);
      sequence = sum % 128;
      if (sum % 2 == 0)
      {
         ((AuthNode) null).baseHashCode();
         throw null;
      }
      return intObj;
   }

   /**
    * Works on its argument rather than this, so it can recurse into each child; every getId,
    * getValue and getChildren call in it goes through the same counter checks.
    */
   private int computeHash(AuthNode argument)
   {
      int zero = 2 % 2;
      int current = lastSequence;
      int flipped = current ^ 0x27;
      int next = ((current & 0x27 | flipped) << 1) - flipped;
      sequence = next % 128;
      int parity = next % 2;
      byte nodeId = argument.getId();
      // The masked expression equals 0x20f + nodeId, using the sign-extended byte, so idPart = 31
      // * (527 + id).
      int idPart = (((0x20f ^ nodeId | 0x20f & nodeId) << 1) - (nodeId & ~0x20f | 0x20f & ~nodeId)) * 31;
      // The negations and the complement give hash + 1, and hash = sum - 1 cancels it: id 1 with
      // value "A" (hashCode 65) gives 31 * 528 + 65 = 16433. A null value makes this call throw
      // NullPointerException.
      int valuePart = -~-(-argument.getValue().hashCode());
      int sum = (idPart ^ valuePart) + ((valuePart & idPart) << 1);
      int hash = ~sum + (sum << 1);
      if (argument.getChildren() != null)
      {
         int counter = lastSequence;
         int both = counter & 0x5b;
         int rest = (counter | 0x5b) & ~both;
         int doubled = -(-(both << 1));
         int step = ((rest | doubled) << 1) - (rest ^ doubled);
         sequence = step % 128;
         int stepParity = step % 2;
         Iterator<Map.Entry<Integer, AuthNode>> childIterator = argument.getChildren().entrySet().iterator();
         int entered = lastSequence + 27;
         sequence = entered % 128;
         int enteredParity = entered % 2;
         // Children come in ascending key order. On the branch where loopStep (current + 101) is
         // odd, each step computes hash = 31 * hash + childHash, so the key order shapes the
         // result.
         while (childIterator.hasNext())
         {
            int loopCounter = lastSequence;
            int loopBoth = loopCounter & 0x65;
            int loopStep = loopBoth - ~-(-(loopCounter ^ 0x65 | loopBoth)) - 1;
            sequence = loopStep % 128;
            if (loopStep % 2 == 0)
            {
               hash = 44 >> hash >> computeHash(childIterator.next().getValue());
            }
            else
            {
               Map.Entry<Integer, AuthNode> entry = childIterator.next();
               int scaled = hash * 31;
               int childHash = -(-computeHash(entry.getValue()));
               // The xor-plus-carry form is ordinary addition of scaled and childHash, wrapping on
               // int overflow.
               hash = (~childHash & scaled | ~scaled & childHash) + ((scaled & childHash) << 1);
            }
            int loopAfter = lastSequence;
            int loopSum = ((loopAfter | 0x24) << 1) - (loopAfter ^ 0x24) - 1;
            sequence = loopSum % 128;
            int loopParity = loopSum % 2;
         }
      }
      int last = sequence;
      int lastBoth = last & 0xf;
      // Equals last + 15; this is the lastSequence that hashCode checks once the call returns.
      int result = ((last | 0xf) & ~lastBoth) - ~(lastBoth << 1) - 1;
      lastSequence = result % 128;
      int resultParity = result % 2;
      return hash;
   }

   /**
    * Compares id, then value, then children, recursively and ignoring parent. A null on either
    * side takes the end path, which returns false or throws ArithmeticException when endStep =
    * lastSequence + 51 is even.
    */
   private boolean nodesEqual(AuthNode left, AuthNode right)
   {
      int zero = 2 % 2;
      int current = lastSequence;
      int flipped = current ^ 0x49;
      int doubled = (current & 0x49 | flipped) << 1;
      int negated = -flipped;
      int next = ((doubled | negated) << 1) - (doubled ^ negated);
      int reduced = next % 128;
      sequence = reduced;
      int parity = next % 2;
      checked:
      {
         if (left != null)
         {
            // reduced is lastSequence + 73 mod 128 and check is reduced + 13, so an even starting
            // lastSequence makes check even and passes.
            int check = ((reduced | 0xe) << 1) - (reduced ^ 0xe) - 1;
            lastSequence = check % 128;
            if (check % 2 != 0)
            {
               int fault = 6 / 0;
            }
            if (right == null)
            {
               break checked;
            }
            compared:
            {
               // A differing id, or a differing value, falls through to the shared false return
               // after this block.
               if (left.getId() == right.getId())
               {
                  int counter = sequence;
                  int step = (counter & 9) + (counter | 9);
                  lastSequence = step % 128;
                  if (step % 2 != 0)
                  {
                     left.getValue().equals(right.getValue());
                     ((AuthNode) null).baseHashCode();
                     throw null;
                  }
                  if (left.getValue().equals(right.getValue()))
                  {
                     // Two leaves with equal id and value are equal; a leaf compared with a node
                     // that has a child map, even an empty one, falls through and yields false.
                     if (left.getChildren() == null)
                     {
                        int leafCounter = sequence;
                        int leafBoth = leafCounter & 5;
                        int leafEither = -(-(leafCounter ^ 5 | leafBoth));
                        int leafStep = ((leafBoth | leafEither) << 1) - (leafEither ^ leafBoth);
                        lastSequence = leafStep % 128;
                        int leafParity = leafStep % 2;
                        if (right.getChildren() == null)
                        {
                           int matchCounter = sequence;
                           int matchFlipped = matchCounter ^ 0x41;
                           int matchDoubled = (matchCounter & 0x41 | matchFlipped) << 1;
                           int matchNegated = -matchFlipped;
                           int matchStep = (matchDoubled & matchNegated) + (matchDoubled | matchNegated);
                           int matchReduced = matchStep % 128;
                           lastSequence = matchReduced;
                           int matchParity = matchStep % 2;
                           int matchMasked = matchReduced & ~0x2b | ~matchReduced & 0x2b;
                           int matchCarry = (matchReduced & 0x2b) << 1;
                           int matchSum = (matchMasked & matchCarry) + (matchCarry | matchMasked);
                           sequence = matchSum % 128;
                           int matchSumParity = matchSum % 2;
                           return true;
                        }
                     }
                     if (left.getChildren() != null)
                     {
                        int probe = sequence + 121;
                        lastSequence = probe % 128;
                        if (probe % 2 != 0)
                        {
                           right.getChildren();
                           ((AuthNode) null).baseHashCode();
                           throw null;
                        }
                        if (right.getChildren() != null)
                        {
                           // When the sizes are equal and every left key finds an equal node under
                           // the same key on the right, the key sets must match. A right key that
                           // is missing gives null from get, which sends that call down the
                           // null-handling path.
                           if (left.getChildren().size() == right.getChildren().size())
                           {
                              int sizeStep = lastSequence + 2;
                              int sizeNext = ~sizeStep + (sizeStep << 1);
                              sequence = sizeNext % 128;
                              if (sizeNext % 2 == 0)
                              {
                                 left.getChildren().entrySet().iterator();
                                 ((AuthNode) null).baseHashCode();
                                 throw null;
                              }
                              Iterator<Map.Entry<Integer, AuthNode>> childIterator = left.getChildren().entrySet()
                                    .iterator();
                              while (childIterator.hasNext())
                              {
                                 int loopCounter = lastSequence;
                                 int loopStep = ((loopCounter | 0x15) << 1) - (loopCounter ^ 0x15);
                                 sequence = loopStep % 128;
                                 int loopParity = loopStep % 2;
                                 Map.Entry<Integer, AuthNode> entry = childIterator.next();
                                 Integer key = entry.getKey();
                                 if (!nodesEqual(entry.getValue(), right.getChildren().get(key)))
                                 {
                                    int failCounter = lastSequence;
                                    int failStep = (failCounter & 0x2e) + (failCounter | 0x2e) - 1;
                                    sequence = failStep % 128;
                                    return failStep % 2 == 0;
                                 }
                                 int nextCounter = sequence;
                                 int nextStep = (nextCounter ^ 0x65) - ~-(-((nextCounter & 0x65) << 1)) - 1;
                                 lastSequence = nextStep % 128;
                                 int nextParity = nextStep % 2;
                              }
                              int doneCounter = lastSequence;
                              int doneDoubled = (doneCounter ^ 0x65 | doneCounter & 0x65) << 1;
                              int doneNegated = -(~doneCounter & 0x65 | doneCounter & ~0x65);
                              int doneStep = ((doneDoubled | doneNegated) << 1) - (doneNegated ^ doneDoubled);
                              sequence = doneStep % 128;
                              if (doneStep % 2 == 0)
                              {
                                 int fault = 91 / 0;
                              }
                              return true;
                           }
                           // Differing child counts leave the compared block and return false
                           // below.
                           break compared;
                        }
                     }
                     int leftover = lastSequence + 57;
                     sequence = leftover % 128;
                     if (leftover % 2 == 0)
                     {
                        throw null;
                     }
                     return false;
                  }
               }
            }
            int mismatchCounter = lastSequence;
            int mismatchStep = ((mismatchCounter | 0x25) << 1) - (mismatchCounter ^ 0x25);
            sequence = mismatchStep % 128;
            int mismatchParity = mismatchStep % 2;
            return false;
         }
      }
      int endCounter = lastSequence;
      int endStep = (endCounter & ~0x33 | ~endCounter & 0x33) - ~-(-((endCounter & 0x33) << 1)) - 1;
      sequence = endStep % 128;
      if (endStep % 2 == 0)
      {
         int fault = 93 / 0;
      }
      return false;
   }

   /**
    * Object's identity hash; calling it through a null reference, as the failure branches do,
    * raises NullPointerException.
    */
   private int baseHashCode()
   {
      return super.hashCode();
   }
}
