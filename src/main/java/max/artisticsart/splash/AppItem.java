/*
 * Plain holder for one promoted app: display name, link opened on tap, account, and the logo and
 * banner image URLs that list rows load. The five-string constructor serves rows parsed from the
 * server, which carry no id. The empty constructor plus setters serves rows read back from the
 * database, where serverId receives the table's s_id.
 */
package max.artisticsart.splash;

public class AppItem {
    int serverId;
    String appName, appLink, appAccount, appLogo, appBanner;

    public AppItem() {
    }

    public AppItem(String appName, String appLink, String appAccount, String appLogo , String appBanner) {
        this.appName = appName;
        this.appLink = appLink;
        this.appAccount = appAccount;
        this.appLogo = appLogo;
        this.appBanner=appBanner;
    }

    public String getAppName() {
        return appName;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getAppAccount() {
        return appAccount;
    }

    public void setAppAccount(String appAccount) {
        this.appAccount = appAccount;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppBanner() {
        return appBanner;
    }

    public void setAppBanner(String appBanner) {
        this.appBanner = appBanner;
    }
}
