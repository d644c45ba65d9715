package com.valdano.flavorFrame;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valdano.photo_frames.artistic_photo_frames";
  public static final String BUILD_TYPE = "frames_artistic_release";
  public static final String FLAVOR = "frames_artistic";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "18.2";
  public static final String admob_app_id = "YOUR_ADMOB_APP_ID";
  public static final String admob_id_banner = "YOUR_ADMOB_BANNER_ID";
  public static final String admob_id_interstitial = "YOUR_ADMOB_INTERSTITIAL_ID";
  public static final int database_version = 1;
  public static final String in_app_no_ads_sku = "no_ads";
  public static final boolean mostrar_anuncios = true;
  public static final String pk_r = "BAQADIQLtp0GRrmRI6W+KHwz9FPm/Z+KWAnGgHURbAE2xgL57kgc8Uj90lvBLa1l965crZAGKHeKNR0lLomcO7RuqfOzpnFwRHskA3ub2hDQpy2tNBxw2yGWmUtCJuKS7CmPHuboFQ8NJuIyVqxdMzgFOQVchceUMNXDZiPrdj8qzHSXOOVwo4jnDpjqt3q8ENe+I8vwgHTmeV0rwGwYRX45R1C9vAKIhgussnRt7yvpXGa7GFY80q5tbGYW7Ol+xOK8JAo2+jCqdn27zPls6D+muydjfRIwpKqz8FuVQBJ835JwcNEEjJCQgnGPCisc2/p9lK2J6uLwiLkEbPn3ks6UizrkAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
  public static final String pk_r_p = "BAQADIQLtp0GRrmRI6W+KHwz9FPm/Z+KWAnpAlMerAGgHURbAE2xgL57kgc8Uj90lvBLa1l965crZAGKHeKNR0lLomcO7RuqfOzpnFwRHskA3ub2hDQpy2tNBxw2yGWmUtCJuKS7CmPHuboFQ8NJuIyVqxdMzgFOQVchceUMNXDZiPrdj8qzHSXOOVwo4jnDpjqt3q8ENe+I8vwgHTmeV0rwGwYRX45R1C9vAKIhgussnRt7yvpXGa7GFY80q5tbGYW7Ol+xOK8JAo2+jCqdn27zPls6D+muydjfRIwpKqz8FuVQBJ835JwcNEEjJCQgnGPCisc2/p9lK2J6uLwiLkEbPn3ks6UizrkAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
  public static final String CONTENT_PROVIDER_URI_PREFIX = "valdano.photo_frames";
  public static final String CONTENT_PROVIDER_URI = "content://" + CONTENT_PROVIDER_URI_PREFIX + ".frames_artistic/";
}
