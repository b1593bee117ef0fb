package util.auth.core.apps;

public class ApplicationLister {
}
