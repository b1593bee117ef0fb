/*
 * Nested result types share BaseResult's code, domain, status and mode; FlaggedResult, FullResult
 * and KeyedResult each add a pending-message flag, plus client id bytes or a key and header, and
 * ListResult adds nothing.
 */
package util.auth.model;

public class AuthModels {
    public static class BaseResult {
        public int resultCode;
        public String resultDomain;
        public int status;
        public String mode;
    }

    public static class FlaggedResult extends BaseResult {
        public boolean messagePending;
    }

    public static class FullResult extends BaseResult {
        public boolean messagePending;
        public byte[] clientId;
    }

    public static class KeyedResult extends BaseResult {
        public boolean messagePending;
        public String key;
        public Header header;
    }

    public static class ListResult extends BaseResult {
    }

}
