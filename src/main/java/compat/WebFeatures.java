package compat;

public final class WebFeatures {
    public static final WebFeature documentStartScript = new WebFeature("DOCUMENT_START_SCRIPT");
    public static final WebFeature webMessageListener = new WebFeature("WEB_MESSAGE_LISTENER");
}
