package compat;

public final class WebFeatures {
    public static final WebFeature documentStartScript =
            new WebFeature("DOCUMENT_START_SCRIPT", "DOCUMENT_START_SCRIPT:1");
    public static final WebFeature webMessageListener =
            new WebFeature("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_LISTENER");

    /** The name that the glue lists a feature by, from its public name. */
    public static String glueName(String name) {
        for (WebFeature feature : new WebFeature[]{documentStartScript, webMessageListener}) {
            if (feature.name.equals(name)) {
                return feature.glueName;
            }
        }
        return name;
    }
}
