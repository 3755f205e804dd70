/*
 * Shows a full-screen splash, then opens MainActivity and closes itself. onCreate first applies
 * the premium theme and any non-English saved language and clears the stored current-course keys.
 * It then inflates the layout, styles it for premium users and keeps any "link" extra from the
 * launching intent. navigationThread waits one second, starts MainActivity with that link, and
 * starts a two-second timer that finishes the splash. A storage-permission flow with request code
 * 224, made of showPermissionRationale and onRequestPermissionsResult, also starts
 * navigationThread.
 */
package com.ixnonor.crafts.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import learn.knitting.Crochet.step.R;

@SuppressWarnings("MRedundantModifier")
public class SplashScreen extends Activity
{
   /**
    * Built and started in onCreate; it sleeps one second before starting MainActivity.
    */
   @SuppressWarnings("WeakerAccess")
   Thread navigationThread ;
   @SuppressWarnings("WeakerAccess")
   int permissionRequestCount=0;
   /**
    * Stays empty unless the launching intent carries a "link" extra, and is forwarded to
    * MainActivity only when non-empty.
    */
   String deepLink="";
   String[] storagePermissions ={Manifest.permission.WRITE_EXTERNAL_STORAGE};
   /**
    * API 24 and later take the first entry of the configuration's locale list, and older versions
    * use the single locale field; any exception yields null, which setAppLocale treats as leaving
    * the locale alone.
    */
   private Locale resolveLocale(final Configuration configuration) {
      try
      { Locale locale;
         if (Build.VERSION.SDK_INT >= 24) {
            locale = configuration.getLocales().get(0);
         } else {
            locale = configuration.locale;
         }
         return locale;
      }
      catch(@SuppressWarnings("CaughtExceptionImmediatelyRethrown") Exception e)
      {
         e.printStackTrace();
         return null;
      }
   }
   /**
    * Returns false at the first permission not granted; a null context or array, an empty array,
    * or an exception during the check all give true.
    */
   public static boolean hasPermissions(Context context, String... permissions) {
      if (context != null && permissions != null) {
         try {
            for (String permission : permissions) {
               if(PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permission))
               {
                  return false;
               }
            }
         }
         catch (Exception e){e.printStackTrace();}
      }
      return true;
   }
   /**
    * Switches only when the current language is English and the locale differs: a device in en_US
    * with target fr switches to fr, while a device in de keeps de. Locale.setDefault changes the
    * process default as well as the resources' configuration.
    */
   @SuppressWarnings({"SameParameterValue", "unused"})
   public void setAppLocale(Context context, Locale locale) {
      try
      {
         final Resources resources = context.getResources();
         final Configuration configuration = resources.getConfiguration();
         Locale currentLocale=resolveLocale(configuration);

         if(currentLocale != null){
            if (!currentLocale.equals(locale)&&currentLocale.getLanguage().equals(new Locale("en").getLanguage())) {
               Locale.setDefault(locale);
               Configuration conf = new Configuration(configuration);
               conf.setLocale(locale);
               resources.updateConfiguration(conf,resources.getDisplayMetrics());
            }
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
   public Typeface getRobotoTypeface(Context context) {return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");}
   /**
    * After an 800 ms delay, shows a dialog that cannot be cancelled; its OK button requests
    * storage permission again with code 224, so the answer comes back to
    * onRequestPermissionsResult.
    */
   @SuppressWarnings("WeakerAccess")
   void showPermissionRationale()
   {
      try
      {
         permissionRequestCount++;
         new android.os.CountDownTimer(800, 1000)
         {
            public void onTick(long millisUntilFinished) {}
            public void onFinish()
            {
               try
               {
                  new AlertDialog.Builder(SplashScreen.this).setCancelable(false).setMessage(R.string.promt_permissions2)
                  .setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener()
                  {
                     public void onClick(DialogInterface dialog, int which) {
                        try
                        {
                           ActivityCompat.requestPermissions(SplashScreen.this, storagePermissions, 224);
                        }
                        catch(Exception e)
                        {
                           e.printStackTrace();
                        }
                     }
                  }).create().show();
               }
               catch(Exception e)
               {
                  e.printStackTrace();
               }
            }
         }.start();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
   protected void onCreate(Bundle savedInstanceState)
   {
      try
      {
         // The premium theme is set before super.onCreate and setContentView so the inflated
         // layout uses it.
         SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
         if(settings.getBoolean("premiumapp",false)) {
            setTheme(R.style.Base_Theme_JuneDesignPremium);
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      try {
         // The course-list key is built from currentCourseId, so an id of "12" gives
         // "dietListJson_12". It is logged and removed before currentCourseId itself, because
         // removing the id first would leave the list key unknown.
         Log.d("afawefaw", "id: dietListJson_" + getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("currentCourseId", ""));
         Log.d("afawefaw", "dietListJson_ : " + getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("dietListJson_" + getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("currentCourseId", ""), ""));
         getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().remove("dietListJson_" + getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("currentCourseId", "")).apply();
         getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().remove("currentCourseIdPos").apply();
         getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().remove("currentCourseId").apply();
         getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().remove("currentCourseName").apply();
      }
      catch(Exception e){e.printStackTrace();}

      try
      {
         // A saved language other than "en" is applied before the layout is inflated; with no
         // saved value, the default "en" leaves the locale unchanged.
         String languagePref=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
         Locale locale = new Locale(languagePref);
         if (!languagePref.equals("en"))
         {
            setAppLocale(this, locale);
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      super.onCreate(savedInstanceState);
      // The title feature must be requested before setContentView, which is why these calls come
      // first.
      requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.splash);
      try
      {
         // Premium users get a fixed background color, and the title text is replaced by
         // "PREMIUM".
         if(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("premiumapp",false)) {
            final View mainLayout = findViewById(R.id.main_layout);
            mainLayout.setBackgroundColor(Color.parseColor("#D6B47D"));
            ((TextView)findViewById(R.id.textView3)).setText("PREMIUM");
         }
      }
      catch(Exception e){e.printStackTrace();}
      try
      {
         if(getIntent().hasExtra("link"))
         {
            deepLink=getIntent().getStringExtra("link");
         }
      }
      catch(Exception e){e.printStackTrace();}
      try
      {
         // The title and byline use the Roboto font from assets, the launcher icon is set, and the
         // second logo view is hidden.
         TextView titleText = findViewById(R.id.textView3);
         TextView bylineText = findViewById(R.id.textView);
         ImageView launcherIconView = findViewById(R.id.imageView4);
         ImageView logoImageView = findViewById(R.id.imageView);

         Typeface myCustomFont = getRobotoTypeface(getApplicationContext());
         titleText.setTypeface(myCustomFont);
         bylineText.setTypeface(myCustomFont);

         titleText.setVisibility(View.VISIBLE);
         launcherIconView.setImageResource(R.drawable.ic_launcher1);
         logoImageView.setVisibility(View.GONE);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }

      // Started from the navigation thread after MainActivity is launched, so the splash finishes
      // about two seconds later, roughly three seconds after onCreate.
      final CountDownTimer finishTimer = new CountDownTimer(2000, 1000)
      {
         public void onTick(long millisUntilFinished) {}
         public void onFinish()
         {
            try
            {
               finish();
            }
            catch(Exception e)
            {
               e.printStackTrace();
            }
         }
      };

      navigationThread=new Thread(){
         @Override
         public void run(){
            try
            {
               sleep(1000);
            }
            catch(InterruptedException e)
            {
               e.printStackTrace();
            }
            finally {
               // This runs in finally so MainActivity is still started if the sleep is
               // interrupted.
               Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
               try {
                  if(!deepLink.isEmpty())
                     mainIntent.putExtra("link",deepLink);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               startActivity(mainIntent);
               try
               {
                  finishTimer.start();
               }
               catch(Exception e)
               {
                  e.printStackTrace();
               }

            }
         }
      };
      navigationThread.start();


      try {
         // Set to true on every launch of the splash.
         getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("changeLogShown", true).apply();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   protected void onPause()
   {
      super.onPause();
   }
            /**
             * The granted and denied branches do the same thing. Navigation starts when storage
             * permission is held; otherwise it starts while permissionRequestCount is below 2, and
             * once the rationale has been shown twice the rationale is shown again instead. The
             * length check guards against an empty result array.
             */
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
           switch (requestCode) {
              case 224: {
                 try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                       if (hasPermissions(SplashScreen.this, storagePermissions)) {
                          navigationThread.start();
                       } else {
                          if (permissionRequestCount >= 2) {
                             showPermissionRationale();
                          } else {
                             navigationThread.start();
                          }
                       }
                    } else {
                       if (hasPermissions(SplashScreen.this, storagePermissions)) {
                          navigationThread.start();
                       } else {
                          if (permissionRequestCount >= 2) {
                             showPermissionRationale();
                          } else {
                             navigationThread.start();
                          }
                       }
                    }
                 }
                 catch(Exception e)
                 {
                    e.printStackTrace();
                 }
                 break;
              }
              default:
                 break;
           }
        }
}
