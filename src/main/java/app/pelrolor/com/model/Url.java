/*
 * Plain mutable holder for a URL string, a second URL string, a cache time and several flags, with
 * no logic beyond getters and setters, which store any value unchecked.
 */
package app.pelrolor.com.model;

public class Url {

    /**
     * The only field with a starting value: an instance keeps 10000 until setInitialTimeoutMS is
     * called, while every other field starts at null, 0 or false.
     */
    private int initialTimeoutMS = 10000;

    private String url;
    private int cacheTime;
    private boolean cacheEnable;
    private boolean urlReplaced;
    private String replacedUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isCacheEnable() {
        return cacheEnable;
    }

    public void setCacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
    }

    public boolean isUrlReplaced() {
        return urlReplaced;
    }

    public void setUrlReplaced(boolean urlReplaced) {
        this.urlReplaced = urlReplaced;
    }

    public String getReplacedUrl() {
        return replacedUrl;
    }

    public void setReplacedUrl(String replacedUrl) {
        this.replacedUrl = replacedUrl;
    }

    public int getInitialTimeoutMS() {
        return initialTimeoutMS;
    }

    public void setInitialTimeoutMS(int initialTimeoutMS) {
        this.initialTimeoutMS = initialTimeoutMS;
    }

    /**
     * Declared among the accessors but stored like the fields above; false until set.
     */
    private boolean bearer;

    public boolean isBearer() {
        return bearer;
    }

    public void setBearer(boolean bearer) {
        this.bearer = bearer;
    }

    private boolean blockAPI;

    public boolean isBlockAPI() {
        return blockAPI;
    }

    public void setBlockAPI(boolean blockAPI) {
        this.blockAPI = blockAPI;
    }

}
