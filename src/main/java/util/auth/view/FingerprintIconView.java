package util.auth.view;

public class FingerprintIconView {
}
