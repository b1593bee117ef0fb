package util.auth.emv.gui;

public class GuiSink {
}
