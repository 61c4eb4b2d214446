// Stand-in for the EaseUI SDK (customised IM UI kit): names the preference under which the app stores
// the API address the kit talks to.
package com.hyphenate.easeui.common;

public class AppUrls {
    private static final AppUrls instance = new AppUrls();
    public final String Url = "easeui_api_url";

    public static AppUrls getInstance() {
        return instance;
    }
}
