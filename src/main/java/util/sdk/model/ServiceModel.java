package util.sdk.model;

// Only named in the class list CardDataCallback collects; no member of it is used.
public class ServiceModel {
}
