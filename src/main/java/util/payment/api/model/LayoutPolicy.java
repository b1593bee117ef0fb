/*
 * Holds a history answer as plain mutable data: a list of items, each filled field by field
 * through setters, with its status and kind wrapping the server's text and an optional Info for
 * extra details. isValid is the only method that reads an item's fields, and it checks the
 * identifier alone, so an item with every other field unset still counts as valid.
 */
package util.payment.api.model;

import java.util.List;

/**
 * A history answer: its items, each with its flags, texts, amounts, times and optional info.
 */
public final class LayoutPolicy {
    /**
     * Stored as the list given; null until setDetails is called.
     */
    private List<Item> details;

    public void setDetails(List<Item> details) {
        this.details = details;
    }

    /** One item of the answer. */
    public static final class Item {
        /**
         * These flags and flagged default to false, so an unset flag reads the same as a false
         * one.
         */
        private boolean primaryFlag;
        private boolean secondaryFlag;
        private boolean tertiaryFlag;
        private String reference;
        private String description;
        /**
         * createdAt and updatedAt are boxed Long, so they stay null when no time was set.
         */
        private Long createdAt;
        private String note;
        /**
         * A double, so amounts carry binary rounding; it reads 0.0 when never set.
         */
        private double amount;
        private Long updatedAt;
        private String label;
        private String category;
        private String source;
        private boolean flagged;
        private String identifier;
        /**
         * status, kind and info stay null unless their setters are called.
         */
        private Status status;
        private Kind kind;
        /**
         * A primitive long, unlike createdAt and updatedAt, so an unset timestamp reads 0 and
         * cannot be told apart from a real 0.
         */
        private long timestamp;
        private String title;
        private String subtitle;
        private Info info;
        private String extraId;
        private String extraName;
        private String extraType;

        /** An item is kept only when it has an identifier. */
        public boolean isValid() {
            // Only a null identifier fails; a blank one still passes.
            return identifier != null;
        }

        public void setPrimaryFlag(boolean primaryFlag) {
            this.primaryFlag = primaryFlag;
        }

        public void setSecondaryFlag(boolean secondaryFlag) {
            this.secondaryFlag = secondaryFlag;
        }

        public void setTertiaryFlag(boolean tertiaryFlag) {
            this.tertiaryFlag = tertiaryFlag;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCreatedAt(Long createdAt) {
            this.createdAt = createdAt;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setUpdatedAt(Long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setFlagged(boolean flagged) {
            this.flagged = flagged;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public void setKind(Kind kind) {
            this.kind = kind;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public void setExtraId(String extraId) {
            this.extraId = extraId;
        }

        public void setExtraName(String extraName) {
            this.extraName = extraName;
        }

        public void setExtraType(String extraType) {
            this.extraType = extraType;
        }

        /** The status of an item, as the server names it. */
        public static final class Status {
            /**
             * Keeps the server's text as given; equals is not overridden, so two statuses built
             * from the same text are not equal by equals.
             */
            private final String value;

            private Status(String value) {
                this.value = value;
            }

            /**
             * Accepts any text, null included, and builds a new instance on each call without
             * checking it against known statuses.
             */
            public static Status fromString(String value) {
                return new Status(value);
            }
        }

        /** The kind of an item, as the server names it. */
        public static final class Kind {
            /**
             * Wraps the server's text the same way as Status: any text, null included, gives a new
             * Kind.
             */
            private final String value;

            private Kind(String value) {
                this.value = value;
            }

            public static Kind fromString(String value) {
                return new Kind(value);
            }
        }

        /** Extra info of an item. */
        public static final class Info {
            /**
             * Every field stays null until its setter is called.
             */
            private String identifier;
            private String label;
            private String name;
            private String category;
            private String countryCode;
            private String type;

            public void setIdentifier(String identifier) {
                this.identifier = identifier;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setCountryCode(String countryCode) {
                this.countryCode = countryCode;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
