/*
 * Turns a map from tag to encoded string into a tree of AuthNodes, checking every tag against a
 * configured application list. It recurses into entries marked as branches whose values parse. The
 * public buildTree fetches the list once from ApplicationLister and starts the recursion with no
 * parent. Each level then asks the factory for a ResponseParser, turns branch values into a nested
 * tag map and passes that entry's own child list down to the next level. Its static counters
 * decide, by parity, whether a call returns or throws.
 */
package util.auth.tree;

import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import util.auth.core.application.ApplicationEntry;
import util.auth.core.apps.ApplicationLister;
import util.auth.check.ResponseException;
import util.auth.check.ResponseParser;
import util.auth.emv.EmvComponentFactory;
import util.errors.CodedException;

public class TreeBuilder 
{
   // Counters mixed on every call; their parity selects the deliberate failure paths.
   private static int sequence = 1, lastSequence;
   /**
    * Supplies the application list and a parser for each level.
    */
   private final EmvComponentFactory factory;

   public TreeBuilder(EmvComponentFactory factory)
   {
      this.factory = factory;
   }
   
   public SortedMap<Integer, AuthNode> buildTree(SortedMap<Integer, String> fullTlvMap) throws ResponseException 
   {
      int zero = 2 % 2;
      int current = lastSequence;
      // next = lastSequence + 31: from 0 that is 31, odd, so the tree is built once and returned;
      // an odd lastSequence builds it and then throws.
      int next = (current & 0x1f) - ~(current | 0x1f) - 1;
      sequence = next % 128;
      int parity = next % 2;
      List<ApplicationEntry> configuredAppList = ApplicationLister.list(this.factory);
      if (parity == 0)
      {
         buildTree(fullTlvMap, null, configuredAppList);
         ((TreeBuilder) null).baseHashCode();
         throw null;
      }
      return buildTree(fullTlvMap, null, configuredAppList);
   }
		
   private SortedMap<Integer, AuthNode> buildTree(SortedMap<Integer, String> fullTlvMap,
         AuthNode parent, List<ApplicationEntry> configuredAppList)
         throws ResponseException
   {
      int zero = 2 % 2;
      // A TreeMap, so the returned level keeps ascending tag order.
      TreeMap<Integer, AuthNode> secondLevelMap = new TreeMap<>();
      ResponseParser tlvParser = this.factory.responseParser();
      Iterator<Integer> keyIterator = fullTlvMap.keySet().iterator();
      int current = sequence;
      int masked = current & ~0x79 | ~current & 0x79;
      int carry = (current & 0x79) << 1;
      int next = (masked ^ carry) + ((carry & masked) << 1);
      lastSequence = next % 128;
      int parity = next % 2;
      while (keyIterator.hasNext())
      {
         Integer tag = keyIterator.next();
         tlvParser.advance();
         // byteValue keeps only the low 8 bits, so tag 0x9F becomes id -97.
         AuthNode authNode = new AuthNode(tag.byteValue(), parent, fullTlvMap.get(tag));
         // The Integer tag is unboxed and used as a position in the list.
         ApplicationEntry appListEntry = configuredAppList.get(tag);
         if (appListEntry == null)
         {
            int counter = lastSequence;
            int step = (counter & 0x5d) + (counter | 0x5d);
            sequence = step % 128;
            if (step % 2 == 0)
            {
               int fault = 22 / 0;
            }
            // An unconfigured tag is reported by its number, plus the parent's id when it sits
            // below the top level.
            if (parent == null)
            {
               throw new CodedException(tag.intValue());
            }
            throw new CodedException(tag.intValue(), parent.getId());
         }
         if (appListEntry.isBranch())
         {
            int counter = sequence;
            int step = (counter ^ 0x15) + ((counter & 0x15) << 1);
            lastSequence = step % 128;
            // getParsedMap is evaluated as an argument before the recursive call starts. It is
            // therefore read right after this isValid, before the nested level obtains its parser.
            boolean parsed = tlvParser.isValid(fullTlvMap.get(tag));
            if (step % 2 != 0)
            {
               int fault = 99 / 0;
            }
            // Values that fail isValid, and entries that are not branches, stay leaves with null
            // children.
            if (parsed)
            {
               authNode.setChildren(buildTree(tlvParser.getParsedMap(), authNode, appListEntry.getChildren()));
               int after = lastSequence;
               int both = after & 0x4f;
               int doubled = (after ^ 0x4f | both) << 1;
               int negated = -((after | 0x4f) & ~both);
               int sum = ((doubled | negated) << 1) - (negated ^ doubled);
               sequence = sum % 128;
               int sumParity = sum % 2;
            }
         }
         secondLevelMap.put(tag, authNode);
         int counter = sequence;
         int both = counter & 0x69;
         int doubled = (counter ^ 0x69 | both) << 1;
         int negated = -((counter | 0x69) & ~both);
         int sum = (doubled & negated) + (negated | doubled);
         lastSequence = sum % 128;
         int sumParity = sum % 2;
      }
      int last = lastSequence;
      // result = lastSequence + 63; an even result throws only after the whole level has been
      // built.
      int result = (last & 0x3f) - ~(last | 0x3f) - 1;
      sequence = result % 128;
      if (result % 2 == 0)
      {
         ((TreeBuilder) null).baseHashCode();
         throw null;
      }
      return secondLevelMap;
   }

   private int baseHashCode()
   {
      return super.hashCode();
   }
}
