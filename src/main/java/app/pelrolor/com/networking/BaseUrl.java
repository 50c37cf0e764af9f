/*
 * Resolves the full request URL for each named server endpoint from static configuration strings,
 * and reads per-endpoint cache and timeout settings. Every endpoint accessor passes its HTTP
 * method ("POST" or "GET") and endpoint name to getUrlIfReplaced. That method first looks in the
 * REPLACE_URL JSON, preferring a key suffixed with the build's version code, and otherwise appends
 * the path found in the REST_URL JSON to the base from URL(true). Values are decrypted through the
 * AppController encryption instances when isEncrypted is set. All state is public static and
 * shared, so the configuration fields must be assigned before any accessor runs; while REPLACE_URL
 * and REST_URL are both null or empty, every accessor returns "".
 */
package app.pelrolor.com.networking;

import app.pelrolor.com.BuildConfig;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUrl {

    //LIVE Server
    public static String LIVE_URL;
    /**
     * Nothing in this class assigns these fields, so they stay null until set from outside.
     * REPLACE_URL and REST_URL hold JSON objects keyed first by HTTP method and then by endpoint
     * name. URL_CACHE is keyed by endpoint name directly. KEY and SALT build the encryption
     * instance that decrypts LIVE_URL.
     */
    public static String REST_URL, KEY, SALT, URL_CACHE, ENCRYPTION_KEY, ENCRYPTION_SALT, REPLACE_URL;
    /**
     * Default environment handed to getUrlIfReplaced by every endpoint accessor; the base prefix
     * itself is always taken from URL(true).
     */
    public static BASE_URL base_url = BASE_URL.LIVE;
    /**
     * Defaults to true. When set, LIVE_URL, replacement values and REST paths are all treated as
     * ciphertext; getUrlCache decrypts its url fields regardless of this flag.
     */
    public static boolean isEncrypted = true;
    public static String BASE_URL_NEW = "http://api.learning.example/client/v1/";


    /**
     * Sent as the Auth header by BasicAuthInterceptor through API_KEY() on each request it
     * handles.
     */
    public static String API_KEY = "YOUR_API_KEY";

    /**
     * With isLive true, returns LIVE_URL, decrypted with the KEY/SALT instance when encrypted;
     * with false, decrypts a fixed string with the default instance instead. getUrlIfReplaced, and
     * so every endpoint accessor, only ever passes true.
     */
    public static String URL(boolean isLive) {

        if (isLive) {

            if (isEncrypted()) {
                // KEY and SALT must already be set at the first live lookup, since they are passed
                // on every call to obtain the decrypting instance.
                return AppController.getEncryptionInstance(KEY, SALT).decryptOrNull(LIVE_URL);
            } else {
                return LIVE_URL;
            }
        } else
            return AppController.getEncryptionInstance().decryptOrNull("a2UneV2rZtzEJj4cT2aiOuz4o9N0x6VHhWq3XgjLlqUSD/Nt/X9gsuGAcmo2RpHa");

    }

    /**
     * Endpoint names used as keys inside the method sections of REPLACE_URL and REST_URL and in
     * URL_CACHE, so each must match the keys in that JSON exactly, case included. Several share
     * their name with an accessor method; Java keeps fields and methods in separate namespaces,
     * and those accessors refer to the field as BaseUrl.name.
     */
    public static final String getAllCourse = "getAllCourse";
    public static final String userRegister = "userRegister";
    public static final String userLogin = "userLogin";
    public static final String userResetPassword = "userResetPassword";
    public static final String createPostComment = "createPostComment";
    public static final String createPostSubComment = "createPostSubComment";
    public static final String getClassChaptersList = "getClassChaptersList";
    public static final String createChapterComment = "createChapterComment";
    public static final String checkUniqueLogin = "checkUniqueLogin";
    public static final String checkUniqueUser = "checkUniqueUser";
    public static final String getClassNotesListV1 = "getClassNotesListV1";
    public static final String getAllFreeNotesList = "getAllFreeNotesList";
    public static final String checkExistingUser = "checkExistingUser";
    public static final String userForgotPassword = "userForgotPassword";
    public static final String updatePurchasedCourse = "updatePurchasedCourse";
    public static final String getCouponCode = "getCouponCode";
    public static final String sendOtp = "sendOtp";
    public static final String updateProfileImage = "updateProfileImage";
    public static final String updateCurrentVideoid = "updateCurrentVideoid";
    public static final String technicalSupport = "technicalSupport";
    public static final String updateToken = "updateToken";
    public static final String getClassAudioList = "getClassAudioList";
    public static final String addTestResult = "addTestResult";
    public static final String getCourseDetails = "getCourseDetails";
    public static final String getTestAttemptCount = "getTestAttemptCount";
    public static final String updateLiveChapterComment = "updateLiveChapterComment";
    public static final String addDemoCheckout = "addDemoCheckout";
    public static final String canceledPurchasingCourse = "canceledPurchasingCourse";
    public static final String allPaymentStatus = "allPaymentStatus";
    public static final String purchaseCourse = "purchaseCourse";
    public static final String createPaymentRequest = "createPaymentRequest";
    public static final String checkPaymentRequestStatus = "checkPaymentRequestStatus";
    public static final String updatePaymentRequestStatus = "updatePaymentRequestStatus";
    public static final String refreshAuthToken = "refreshAuthToken";
    public static final String allTechnicalSupport = "allTechnicalSupport";
    public static final String allTechnicalMessages = "allTechnicalMessages";
    public static final String addTechnicalMessage = "addTechnicalMessage";
    public static final String updateTechnicalStatus = "updateTechnicalStatus";
    public static final String createRazorpayRequest = "createRazorpayRequest";
    public static final String checkRazorpayOrderDetails = "checkRazorpayOrderDetails";
    public static final String sendEmailInvoice = "sendEmailInvoice";
    public static final String sendPaymentSMS = "sendPaymentSMS";
    public static final String downloadYouTubeVideo = "downloadYouTubeVideo";
    public static final String downloadPDFReceipt = "downloadPDFReceipt";
    public static final String studentOfflineAttendance = "studentOfflineAttendance";
    public static final String getAllSubjects = "getAllSubjects";
    public static final String getAllCategory = "getAllCategory";
    public static final String getAllComments = "getAllComments";
    public static final String getAllSubjectList = "getAllSubjectList";
    public static final String getSubjectDemoV1Videos = "getSubjectDemoV1Videos";
    public static final String getAllChapterComments = "getAllChapterComments";
    public static final String getAllBanners = "getAllBanners";
    public static final String getCheckPaymentStatus = "getCheckPaymentStatus";
    public static final String getAllLiveClasses = "getAllLiveClasses";
    public static final String getAllMessages = "getAllMessages";
    public static final String getAllNotification = "getAllNotification";
    public static final String getAllLiveChapters = "getAllLiveChapters";
    public static final String getAllLiveCourseChapters = "getAllLiveCourseChapters";
    public static final String getUserAgreement = "getUserAgreement";
    public static final String getCourseSyllabus = "getCourseSyllabus";
    public static final String getOnlineTest = "getOnlineTest";
    public static final String getTestQuestions = "getTestQuestions";
    public static final String getQuestionChoice = "getQuestionChoice";
    public static final String getBestScore = "getBestScore";
    public static final String getTechnicalSupport = "getTechnicalSupport";
    public static final String getTimeTable = "getTimeTable";
    public static final String getTimeTableList = "getTimeTableList";
    public static final String getShowCommentBox = "getShowCommentBox";
    public static final String getAllPDOSubjectList = "getAllPDOSubjectList";
    public static final String getAllFreeNotesCatList = "getAllFreeNotesCatList";
    public static final String getAllBranchesList = "getAllBranchesList";
    public static final String getOfflineCoursesList = "getOfflineCoursesList";
    public static final String getUserPurchasedList = "getUserPurchasedList";
    public static final String getBranchNoticeList = "getBranchNoticeList";
    public static final String getOfflineChapterList = "getOfflineChapterList";
    public static final String getAppCourseNote = "getAppCourseNote";
    public static final String getFreeNotesCourse = "getFreeNotesCourse";
    public static final String getConfigUrl = "getConfigUrl";
    public static final String getVideoInfo = "getVideoInfo";

    /**
     * Starts false and nothing in this class changes it; read through isAccessType().
     */
    public static boolean isAccessType = false;

    /**
     * This no-argument getUrlCache returns the raw JSON string; the overload taking an endpoint
     * name parses it into a Url.
     */
    public static String getUrlCache() {
        return URL_CACHE;
    }

    public static String getRestUrl() {
        return REST_URL;
    }

    /**
     * Reads the public field directly, so changing isEncrypted at runtime switches decryption for
     * all later lookups.
     */
    public static boolean isEncrypted() {
        return isEncrypted;
    }

    public static String getEncryptionKey() {
        return ENCRYPTION_KEY;
    }

    public static String getEncryptionSalt() {
        return ENCRYPTION_SALT;
    }

    public static String API_KEY() {
        return API_KEY;
    }

    public static boolean isAccessType() {
        return isAccessType;
    }

    /**
     * Ciphertext read only through the two decrypting getters below, which use the default
     * encryption instance rather than the KEY/SALT one.
     */
    public static String RAZORPAY_KEY = "v1jGV2rKSWV0x7xhuay7ggnb4fI0OM11AJ9fDwhIyDU=";
    public static String RAZORPAY_SECRET = "T470EZJsWWz5TNHJeXYXjnSqfipFWx80WjdxO05UQUb=";
    public static String PLAY_VIDEO_URL = "https://player.vimeo.com/video/";

    /**
     * Decrypts again on every call; no result is kept.
     */
    public static String getRazorpayDecryptKey() {
        return AppController.getEncryptionInstance().decryptOrNull(RAZORPAY_KEY);
    }


    public static String getRazorpayDecryptSecret() {
        return AppController.getEncryptionInstance().decryptOrNull(RAZORPAY_SECRET);
    }

    /**
     * Accessors from here through studentOfflineAttendance look their endpoint up in the "POST"
     * section. Accessor names do not always match the constant they pass, e.g. registerUser passes
     * userRegister. The result is "" when no configuration is loaded.
     */
    public static String allCourse() {
        return getUrlIfReplaced("POST", base_url, getAllCourse);
    }

    public static String registerUser() {
        return getUrlIfReplaced("POST", base_url, userRegister);
    }

    public static String loginUser() {
        return getUrlIfReplaced("POST", base_url, userLogin);
    }

    public static String resetPassword() {
        return getUrlIfReplaced("POST", base_url, userResetPassword);
    }

    public static String postComment() {
        return getUrlIfReplaced("POST", base_url, createPostComment);
    }

    public static String postSubComment() {
        return getUrlIfReplaced("POST", base_url, createPostSubComment);
    }

    /**
     * The BaseUrl. qualifier is optional here: a name used without parentheses resolves to the
     * field, never to this method.
     */
    public static String getClassChaptersList() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.getClassChaptersList);
    }

    public static String postChapterComment() {
        return getUrlIfReplaced("POST", base_url, createChapterComment);
    }

    public static String postCheckUniqueLogin() {
        return getUrlIfReplaced("POST", base_url, checkUniqueLogin);
    }

    public static String postCheckUniqueUser() {
        return getUrlIfReplaced("POST", base_url, checkUniqueUser);
    }

    public static String getClassNotesListV1() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.getClassNotesListV1);
    }

    public static String getAllFreeNotesList() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.getAllFreeNotesList);
    }

    public static String postCheckExistingUser() {
        return getUrlIfReplaced("POST", base_url, checkExistingUser);
    }

    public static String postForgotPassword() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.userForgotPassword);
    }

    public static String postUpdatePurchasedCourse() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.updatePurchasedCourse);
    }

    public static String getCouponCode() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.getCouponCode);
    }

    public static String sendOtp() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.sendOtp);
    }

    public static String updateProfileImage() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.updateProfileImage);
    }

    public static String updateCurrentVideoId() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.updateCurrentVideoid);
    }

    public static String sendTechnicalSupport() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.technicalSupport);
    }

    public static String updateFirebaseToken() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.updateToken);
    }

    public static String getClassAudioList() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.getClassAudioList);
    }

    public static String AddTestResult() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.addTestResult);
    }

    public static String AddDemoCheckout() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.addDemoCheckout);
    }

    public static String GetCourseDetails() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.getCourseDetails);
    }

    public static String GetTestAttemptCount() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.getTestAttemptCount);
    }

    public static String updateLiveChapterCommentBox() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.updateLiveChapterComment);
    }

    public static String postCanceledPurchasingCourse() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.canceledPurchasingCourse);
    }

    public static String AllPaymentStatus() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.allPaymentStatus);
    }

    public static String postPurchaseCourse() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.purchaseCourse);
    }

    public static String createPaymentRequest() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.createPaymentRequest);
    }

    public static String checkPaymentRequestStatus() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.checkPaymentRequestStatus);
    }

    public static String updatePaymentRequestStatus() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.updatePaymentRequestStatus);
    }

    public static String refreshAuthToken() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.refreshAuthToken);
    }

    public static String AllTechnicalSupportList() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.allTechnicalSupport);
    }

    public static String allTechnicalMessages() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.allTechnicalMessages);
    }

    public static String addTechnicalMessage() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.addTechnicalMessage);
    }

    public static String updateTechnicalStatus() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.updateTechnicalStatus);
    }

    public static String createRazorpayRequest() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.createRazorpayRequest);
    }

    public static String checkRazorpayOrderDetails() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.checkRazorpayOrderDetails);
    }

    public static String sendEmailInvoice() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.sendEmailInvoice);
    }

    public static String sendPaymentSMS() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.sendPaymentSMS);
    }

    public static String downloadYouTubeVideo() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.downloadYouTubeVideo);
    }

    public static String downloadPDFReceipt() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.downloadPDFReceipt);
    }

    public static String studentOfflineAttendance() {
        return getUrlIfReplaced("POST", base_url, BaseUrl.studentOfflineAttendance);
    }

    /**
     * From here on, accessors use the "GET" section, so a name placed only under "POST" in the
     * JSON is not found by these, and vice versa.
     */
    public static String allSubjects() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllSubjects);
    }

    public static String allCategory() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllCategory);
    }

    public static String allComments() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllComments);
    }

    public static String allSubjectList() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllSubjectList);
    }

    public static String allSubjectDemoVideos_v1() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getSubjectDemoV1Videos);
    }

    public static String GetAllChapterComments() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllChapterComments);
    }

    public static String GetAllBanners() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllBanners);
    }

    public static String GetCheckPaymentStatus() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getCheckPaymentStatus);
    }

    public static String allLiveClasses() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllLiveClasses);
    }

    public static String allMessages() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllMessages);
    }


    public static String allNotification() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllNotification);
    }

    public static String getAllLiveChapters() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllLiveChapters);
    }

    public static String getAllLiveCourseChapters() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllLiveCourseChapters);
    }

    public static String getCourseSyllabus() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getCourseSyllabus);
    }

    public static String getUserAgreement() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getUserAgreement);
    }

    public static String GetOnlineTest() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getOnlineTest);
    }

    public static String GetTestQuestions() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getTestQuestions);
    }

    public static String GetQuestionsChoice() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getQuestionChoice);
    }

    public static String GetBestScore() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getBestScore);
    }

    public static String GetTechnicalSupportList() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getTechnicalSupport);
    }

    public static String GetTimeTable() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getTimeTable);
    }

    public static String GetShowCommentBox() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getShowCommentBox);
    }

    public static String allPDOSubjectList() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllPDOSubjectList);
    }


    public static String getAllFreeNotesCatList() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllFreeNotesCatList);
    }

    public static String getAllBranchesList() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAllBranchesList);
    }

    public static String getOfflineCoursesList() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getOfflineCoursesList);
    }

    public static String getUserPurchasedList() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getUserPurchasedList);
    }

    public static String getBranchNoticeList() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getBranchNoticeList);
    }

    public static String getOfflineChapterList() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getOfflineChapterList);
    }

    public static String getAppCourseNote() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getAppCourseNote);
    }


    public static String getFreeNotesCourse() {
        return getUrlIfReplaced("GET", base_url, BaseUrl.getFreeNotesCourse);
    }

    // Prefers a version-specific replacement, then a plain replacement, else the REST mapping on the live base.
    public static String getUrlIfReplaced(String httpMethod, BASE_URL base_url, String endpoint) {
        // Replacement config takes precedence over REST_URL whenever it is a non-empty string,
        // even if it has no entry for this endpoint. Example with isEncrypted false and
        // REPLACE_URL = {"POST":{"userLogin":"X"}}: loginUser() returns "X" as-is, with no base
        // prefix. allSubjects() hits the missing "GET" section, throws, and falls back to
        // URL(true) plus the REST path.
        if (REPLACE_URL != null && !REPLACE_URL.isEmpty()) {
            try {

                // getJSONObject throws if there is no section for httpMethod. The catch below then
                // falls through to the REST mapping.
                JSONObject jsonObject = new JSONObject(REPLACE_URL).getJSONObject(httpMethod);

                // The suffix is the version code the Versioncode header sends, e.g.
                // "userLogin_app_version_78" beats "userLogin".
                if (jsonObject.has(endpoint + "_app_version_" + BuildConfig.VERSION_CODE)) {

                    // A replacement value is returned as the complete URL, whereas REST values are
                    // only paths appended to URL(true).
                    if (isEncrypted())
                        return AppController.getEncryptionInstance().decryptOrNull(jsonObject.getString(endpoint + "_app_version_" + BuildConfig.VERSION_CODE));
                    else
                        return jsonObject.getString(endpoint + "_app_version_" + BuildConfig.VERSION_CODE);
                } else if (jsonObject.has(endpoint)) {
                    if (isEncrypted())
                        return AppController.getEncryptionInstance().decryptOrNull(jsonObject.getString(endpoint));
                    else
                        return jsonObject.getString(endpoint);
                } else
                    return URL(true) + getRestUrl(httpMethod, endpoint);
            } catch (JSONException e) {

            }
            // Reached when REPLACE_URL is not valid JSON or lacks the httpMethod section.
            return URL(true) + getRestUrl(httpMethod, endpoint);

        } else if (REST_URL != null && !REST_URL.isEmpty()) {
            // When REST_URL has no section for this method, getRestUrl gives "" and the result is
            // just the base from URL(true).
            return URL(true) + getRestUrl(httpMethod, endpoint);
        } else {

            // With neither JSON configured, an empty string is returned instead of even a base
            // URL, for every endpoint.
            return "";
        }


    }

    /**
     * Looks up one endpoint path in REST_URL by method section and name. A missing name yields ""
     * from optString before any decryption; a missing or unparsable REST_URL or section yields "".
     */
    private static String getRestUrl(String httpMethod, String endpoint) {
        // Starts from an empty object so that a null or unparsable REST_URL falls through to the
        // missing-section case below instead of throwing.
        JSONObject jsonObject = new JSONObject();
        try {
            if (getRestUrl() != null)
                jsonObject = new JSONObject(getRestUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optJSONObject returns null both when the key is absent and when its value is not an
        // object, e.g. {"GET":"x"}.
        JSONObject methodSection = jsonObject.optJSONObject(httpMethod);
        if (methodSection == null)
            return "";
        // Only the path value is decrypted; the method and endpoint names are plain keys in the
        // JSON.
        if (isEncrypted())
            return AppController.getEncryptionInstance().decryptOrNull(methodSection.optString(endpoint));
        else
            return methodSection.optString(endpoint);

    }


    /**
     * Builds the cache and timeout settings for one endpoint. With URL_CACHE null, empty or not
     * valid JSON, no setter is called, so the Url keeps whatever its constructor leaves. Example:
     * URL_CACHE = {"userLogin":{"cache_time":60}} gives cacheTime 60, initialTimeoutMS 10000 and
     * every flag false for userLogin.
     */
    public static Url getUrlCache(String endpoint) {
        Url url = new Url();
        try {
            if (getUrlCache() != null && !getUrlCache().isEmpty()) {
                JSONObject jsonObject = new JSONObject(getUrlCache());
                if (jsonObject.has(endpoint)) {
                    JSONObject entry = jsonObject.optJSONObject(endpoint);

                    // url and replaced_url are decrypted with the default instance whatever
                    // isEncrypted says.
                    url.setUrl(AppController.getEncryptionInstance().decryptOrNull(entry.optString("url", "")));
                    url.setCacheTime(entry.optInt("cache_time", 0));
                    // Missing or non-numeric values fall back to 10000 ms here and to 0 for
                    // cache_time; optInt also accepts numeric strings such as "30".
                    url.setInitialTimeoutMS(entry.optInt("initial_timeout_ms", 10000));
                    url.setCacheEnable(entry.optBoolean("cache_enable", false));
                    url.setUrlReplaced(entry.optBoolean("url_replaced", false));
                    url.setReplacedUrl(AppController.getEncryptionInstance().decryptOrNull(entry.optString("replaced_url", "")));
                    url.setBearer(entry.optBoolean("bearer", false));
                    url.setBlockAPI(entry.optBoolean("block_api", false));
                } else {
                    // An endpoint absent from the cache JSON is logged and given the same defaults
                    // as a present entry with no fields: 10000 ms timeout, caching off, no
                    // replacement flag, no bearer, not blocked.
                    Logger.Logger_i("REJECTED CACHE URL", endpoint);
                    url.setUrl("");
                    url.setCacheTime(0);
                    url.setInitialTimeoutMS(10000);
                    url.setCacheEnable(false);
                    url.setUrlReplaced(false);
                    url.setUrl("");
                    url.setBearer(false);
                    url.setBlockAPI(false);
                }

            }

        } catch (JSONException e) {

        }
        // Always returns a non-null Url; a JSONException from parsing is swallowed silently,
        // whereas getRestUrl prints it.
        return url;
    }

    /**
     * Environments for base_url; LIVE is the only one assigned in this class.
     */
    public enum BASE_URL {LIVE, STAGE}
}
