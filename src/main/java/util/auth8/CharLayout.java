package util.auth8;

import java.util.ArrayList;
import java.util.List;
import util.codec3.Codec;
import util.collect.ErrorMessages;

/**
 * Manages the allowed characters in masked form and provides setter functionality.
 */
public class CharLayout {
    private char[] keys;        // array of keys for the masked characters
    private char[] mixed;       // array of masked characters
    private List<String> labels;

    /**
     * Default Constructor for a CharLayout.
     */
    public CharLayout() {
    }

    /**
     * Constructor for a CharLayout.
     *
     * @param charList  a List of Characters
     * @param labelList a List of labels
     */
    public CharLayout(List<Character> charList, List<String> labelList) {
        // Chars are checked first; if they are rejected, the constructor throws before the labels
        // are looked at.
        setChars(charList);
        setLabels(labelList);
    }

    /**
     * Get the array of masked characters.
     *
     * @return an array of masked characters
     */
    public char[] getMixed() {
        return mixed;
    }

    /**
     * Get the array of keys for the masked characters.
     *
     * @return an array of keys for the masked characters
     */
    public char[] getKeys() {
        return keys;
    }

    /**
     * Setter method for the characters and then mask them
     * @param charList the new ordered List of characters
     */
    public void setChars(List<Character> charList) {

        // Every check runs before keys or mixed is assigned, so a rejected list leaves the
        // previous layout in place.
        if (charList == null || charList.isEmpty()) {
            throw new IllegalArgumentException(ErrorMessages.emptyChars());
        }
        if (charList.size() > 36) {
         throw new IllegalArgumentException(ErrorMessages.tooManyChars());
        }

        StringBuilder sb = new StringBuilder();
        for (Character c : charList) {
             // Each char is searched among those already appended. With at most 36 entries, this
             // quadratic scan stays small.
             if (sb.toString().indexOf(c) >= 0) {   // Disallow duplicate entries in list
                throw new IllegalArgumentException(ErrorMessages.duplicateChar());
            }
            sb.append(c);
        }
        // mix needs a key exactly as long as its input, so both are sized by charList.size().
        keys = Codec.build(charList.size());
        mixed = Codec.mix(sb.toString().toCharArray(), keys);
    }

    /**
     * Get the List of character labels.
     *
     * @return the List of character labels
     */
    public List<String> getLabels() {
        return labels;
    }

    /**
     *      Setter method for the labels and do some basic size checks
     * @param labels the List of new labels; null or empty leaves the labels unchanged
     */
    public void setLabels(List<String> labels) {
        if (labels == null || labels.isEmpty()) {
            return;
        }
        // The whole list is validated before anything is replaced, so one label longer than 4
        // chars keeps the old labels.
        validate(labels);
        // A fresh list is built and null entries are dropped, so getLabels can return fewer
        // entries than were passed in.
        this.labels = new ArrayList<>();
        for (String label : labels) {
            if (label != null) {
                this.labels.add(label);
            }
        }
    }

    /**
     *      Validation method for a List of Strings making sure they do not exceed our limit of 4 characters in size.
     * @param labels the List of labels to check
     * @throws IllegalArgumentException if a label is longer than 4 characters
     */
    private void validate(List<String> labels) throws IllegalArgumentException {
        for (String label : labels) {
            if (label != null && label.length() > 4) {
                throw new IllegalArgumentException(ErrorMessages.labelTooLong());
            }
        }
    }
}
