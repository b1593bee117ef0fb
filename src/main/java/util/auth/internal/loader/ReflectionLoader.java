package util.auth.internal.loader;

public class ReflectionLoader {
}
