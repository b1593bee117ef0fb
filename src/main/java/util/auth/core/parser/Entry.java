package util.auth.core.parser;

public class Entry {
}
