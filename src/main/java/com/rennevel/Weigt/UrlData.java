/*
 * Network endpoint constants: each handler, version-file and installer URL is built by appending a
 * name to BaseUrl when the class initializes, so later reassigning BaseUrl does not change the
 * URLs already built.
 */
package com.rennevel.Weigt;

/*********************************************************
 * @FileName    : com.rennevel.Weigt.UrlData.class
 * @Description : 网络URL类
 ********************************************************/
public class UrlData {
  public static String BaseUrl = "http://attendance.example/";
  public static String LoginUrl = BaseUrl+"LoginHandler.ashx";
  public static String CompanyUrl = BaseUrl+"CompanyHandler.ashx";
  public static String UpImage = BaseUrl+"ImageUpload.ashx";
  public static String Worker = BaseUrl+"WorkerHandler.ashx";
  public static String SignIn = BaseUrl+"UserHandler.ashx";
  public static String txtUrl = BaseUrl+"version.txt";
    /**
     * Installer file name, the same name that apkUrl points to under BaseUrl.
     */
    public static String APPName = "attendanceApp.apk";
    public static String apkUrl = BaseUrl+"attendanceApp.apk";
  
}
