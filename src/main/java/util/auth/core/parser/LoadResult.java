package util.auth.core.parser;

public class LoadResult {
}
