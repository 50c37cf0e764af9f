/*
 * Holds shared string and integer constants for push handling: the page_type values a data message
 * may carry, the local broadcast actions used to forward them, notification IDs, a preferences
 * name and Intent extra keys.
 */
package app.pelrolor.com.firebase;

/**
 * Config class to define topic & notification ID
 */
public class Config {

    // global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";

    public static final String TOPIC_CHAT = "chat";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SHARED_PREF = "ah_firebase";

    //page type
    public static final String PAGE_TYPE_NOTIFICATION = "notification";
    public static final String PAGE_TYPE_CHAT_MESSAGE = "chat_message";
    public static final String PAGE_TYPE_TECH_MESSAGE = "tech_message";
    public static final String PAGE_TYPE_REFRESH_SCREEN = "refresh_screen";
    public static final String PAGE_LIVE_COMMENT_SCREEN = "live_comment_screen";
    public static final String PAGE_LOGOUT_USER_DOUBLE_LOGIN = "logout_user_double_login";

    /**
     * The chat and tech broadcast actions reuse the page_type strings, so an incoming type and its
     * forwarded action have the same value.
     */
    public static final String REGISTRATION_CHAT = PAGE_TYPE_CHAT_MESSAGE;
    public static final String REGISTRATION_TECH = PAGE_TYPE_TECH_MESSAGE;
    public static final String REGISTRATION_HOME = "home";
    public static final String REGISTRATION_SUBJECT_LIST = "subject_list";
    public static final String REGISTRATION_IS_LIVE_COMMENT = "is_live_comment";
    public static final String REGISTRATION_DOUBLE_LOGIN = "double_login";

    /**
     * Extra keys put on the Intent that a tapped notification sends to the splash screen.
     */
    public static final String isFromNotification = "isFromNotification";
    public static final String isFromTechnical = "isFromTechnical";
}
