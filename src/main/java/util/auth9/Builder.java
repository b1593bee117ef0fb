package util.auth9;

public interface Builder {
}
