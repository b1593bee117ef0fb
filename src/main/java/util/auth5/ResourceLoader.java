package util.auth5;

public class ResourceLoader {
}
