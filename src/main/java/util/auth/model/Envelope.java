package util.auth.model;

public class Envelope {
}
