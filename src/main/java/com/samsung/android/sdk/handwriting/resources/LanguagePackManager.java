/*
 * Keeps one shared LanguagePackManager that owns a static list of language managers, chosen at
 * construction from what the recognizer reports as available. An update walks that list one
 * manager at a time through the inner listener. Each successful step merges that manager's
 * languages into a staging map and starts the next manager. After the last step the staging map is
 * copied into the published map and every waiting caller is notified. Downloads run one at a time:
 * the head of a queue of language names is the pack being downloaded. close() closes the managers,
 * cancels running packs and drops the singleton so the next getInstance builds a fresh one.
 */
package com.samsung.android.sdk.handwriting.resources;

import android.util.Log;

import com.samsung.android.sdk.handwriting.Recognizer;
import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.resources.impl.HWRLanguageManager;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguageManagerInterface;
import com.samsung.android.sdk.handwriting.resources.sdl.LanguageManagerSdl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class LanguagePackManager {
   static final String TAG = LanguagePackManager.class.getSimpleName();
   /**
    * Static so the listener can pass the same flag to each later manager in the update chain.
    */
   static boolean mServerConnection = false;
   static LanguagePackManager mInstance = null;
   /**
    * Static and cleared by both constructors, so a rebuilt instance replaces the previous
    * managers; the order sets the update order and the result of getTypeOfEngineIstance.
    */
   static ArrayList mLanguageManagers = new ArrayList();
   /**
    * -1 while idle; otherwise the index in mLanguageManagers of the manager whose update is
    * pending.
    */
   int mUpdateProgress = -1;
   HashMap mLanguageList = new HashMap();
   /**
    * Staging map filled during an update; it is cleared when an update starts and when one fails.
    */
   HashMap mLanguageListNew = new HashMap();
   /**
    * Ordered language names; index 0 is the one currently downloading.
    */
   private ArrayList mDownloadQ = new ArrayList();
   private LanguagePackManager.UpdateLanguageManagerListener mUpdateListener = new LanguagePackManager.UpdateLanguageManagerListener(this);

   /**
    * Adds only the framework manager when SDL is available, otherwise only the SDK manager, and
    * throws UninitializedException if neither applies or the recognizer is not initialized.
    */
   private LanguagePackManager(Recognizer recognizer) {
      if(!recognizer.isInitialized()) {
         throw new UninitializedException("Recognizer SDK for Text Recognizer has not been initialized");
      } else {
         // Without this, managers from an earlier closed instance would remain in the static list.
         mLanguageManagers.clear();
         if(recognizer.isSDLAvailable()) {
            mLanguageManagers.add(new LanguageManagerSdl(recognizer.getContext()));
            Log.d(TAG, "Framework language manager appended");
         } else {
            if(!recognizer.isSDKAvailable()) {
               Log.d(TAG, "Language manager is not available");
               throw new UninitializedException("Language manager is not available");
            }

            mLanguageManagers.add(new HWRLanguageManager(recognizer.getContext()));
            Log.d(TAG, "Sdk language manager appended");
         }

      }
   }

   /**
    * In framework mode only the framework manager is added, without checking isSDLAvailable;
    * otherwise the SDK manager comes first and the framework manager is appended when available,
    * so SDK languages are merged first.
    */
   private LanguagePackManager(Recognizer recognizer, boolean useFramework) {
      if(!recognizer.isInitialized()) {
         throw new UninitializedException("Recognizer SDK for Text Recognizer has not been initialized");
      } else {
         mLanguageManagers.clear();
         if(useFramework) {
            mLanguageManagers.add(new LanguageManagerSdl(recognizer.getContext()));
            Log.d(TAG, "Framework language manager appended");
         } else {
            if(!recognizer.isSDKAvailable()) {
               Log.d(TAG, "Language Manager is not available");
               throw new UninitializedException("Language Manager is not available");
            }

            mLanguageManagers.add(new HWRLanguageManager(recognizer.getContext()));
            Log.d(TAG, "Sdk language manager appended");
            if(recognizer.isSDLAvailable()) {
               Log.d(TAG, "Framework language manager appended");
               mLanguageManagers.add(new LanguageManagerSdl(recognizer.getContext()));
            }
         }

      }
   }

   /**
    * Only the first call uses the recognizer; later calls keep the instance and re-initialize each
    * existing manager.
    */
   public static LanguagePackManager getInstance(Recognizer recognizer) {
      if(mInstance == null) {
         mInstance = new LanguagePackManager(recognizer);
      } else {
         Iterator iterator = mLanguageManagers.iterator();

         while(iterator.hasNext()) {
            LanguageManagerInterface languageManager = (LanguageManagerInterface)iterator.next();
            languageManager.initialize();
         }
      }

      return mInstance;
   }

   public static LanguagePackManager getInstance(Recognizer recognizer, boolean useFramework) {
      if(mInstance == null) {
         mInstance = new LanguagePackManager(recognizer, useFramework);
      } else {
         // Rebuilds the instance when the requested mode does not match the first manager (1 SDK,
         // 2 framework) or when there is no manager (0); the old instance is closed before it is
         // replaced.
         int engineType = mInstance.getTypeOfEngineIstance();
         // For example, an instance from the one-argument constructor on a device with SDL has
         // type 2, so a call with useFramework false rebuilds it with the SDK manager first.
         if(useFramework && (engineType == 0 || engineType == 1)) {
            mInstance.close();
            mInstance = new LanguagePackManager(recognizer, true);
         } else if(!useFramework && (engineType == 0 || engineType == 2)) {
            mInstance.close();
            mInstance = new LanguagePackManager(recognizer, false);
         } else {
            Iterator iterator = mLanguageManagers.iterator();

            while(iterator.hasNext()) {
               LanguageManagerInterface languageManager = (LanguageManagerInterface)iterator.next();
               languageManager.initialize();
            }
         }
      }

      return mInstance;
   }

   /**
    * Only removes the first matching entry from the queue; it neither stops a running download nor
    * starts the next queued one.
    */
   public void cancelDownload(String language) {
      this.mDownloadQ.remove(language);
      Log.d(TAG, "Cancel Download: Queue size = " + this.mDownloadQ.size());
   }

   /**
    * Neither mLanguageManagers nor mDownloadQ is emptied here; the next constructor clears the
    * manager list.
    */
   public void close() {
      Iterator iterator = mLanguageManagers.iterator();

      while(iterator.hasNext()) {
         LanguageManagerInterface languageManager = (LanguageManagerInterface)iterator.next();
         languageManager.close();
      }

      iterator = this.mLanguageList.values().iterator();

      while(iterator.hasNext()) {
         LanguagePack pack = (LanguagePack)iterator.next();
         if(pack.isDownloadInProgress()) {
            pack.cancel();
         }
      }

      this.mLanguageList.clear();
      mInstance = null;
   }

   public void finishDownload(String language) {
      // The logged size still counts the finished language, which is removed on the next line.
      Log.d(TAG, "Finish Download: Queue size = " + this.mDownloadQ.size());

      this.mDownloadQ.remove(language);
      if(this.mDownloadQ.size() > 0) {
         // The new head must have a pack in mLanguageList, because its download is started
         // directly.
         String next = (String)this.mDownloadQ.get(0);
         Log.d(TAG, "Download language: " + next);

         ((LanguagePack)this.mLanguageList.get(next)).download();
      }

   }

   /**
    * Returns null for an unknown language or before any update has completed.
    */
   public LanguagePack get(String language) {
      return (LanguagePack)this.mLanguageList.get(language);
   }

   /**
    * Empty until an update has published a list; the order follows HashMap iteration and is not
    * sorted.
    */
   public String[] getAvailableLanguage() {
      String[] languages = new String[this.mLanguageList.keySet().size()];
      languages = (String[])this.mLanguageList.keySet().toArray(languages);
      Log.d(TAG, "available language = " + Arrays.toString(languages));

      return languages;
   }

   // 0: no manager, 1: SDK manager first, 2: framework manager first
   public int getTypeOfEngineIstance() {
      // Only the first manager counts, so an SDK-mode list of SDK plus framework managers gives 1.
      byte type = 0;
      if(mLanguageManagers.size() != 0) {
         if(mLanguageManagers.get(0) instanceof HWRLanguageManager) {
            type = 1;
         } else {
            type = 0;
            if(mLanguageManagers.get(0) instanceof LanguageManagerSdl) {
               type = 2;
            }
         }
      }

      return type;
   }

   /**
    * Duplicates are queued again. Example: requesting "a" then "b" starts "a" at once and leaves
    * "b" waiting until finishDownload("a") starts it.
    */
   public void requestDownload(String language) {
      this.mDownloadQ.add(language);
      Log.d(TAG, "Request Download: Queue size = " + this.mDownloadQ.size());

      if(this.mDownloadQ.size() == 1) {
         Log.d(TAG, "Download language: " + language);

         ((LanguagePack)this.mLanguageList.get(language)).download();
      }

   }

   /**
    * With no managers, reports 1 at once. With any pack downloading, reports 0 without refreshing
    * and without keeping the listener. Otherwise it registers the listener and starts or joins the
    * chained update.
    */
   public void update(LanguageManagerInterface.OnUpdateListener listener, boolean serverConnection) {
      mServerConnection = serverConnection;
      if(mLanguageManagers.size() != 0) {
         Iterator iterator = this.mLanguageList.values().iterator();

         // Skip the update while any language pack is still downloading
         do {
            // Reaching the end of the packs means none is downloading, so the update may proceed.
            if(!iterator.hasNext()) {
               this.mUpdateListener.addListener(listener);
               // An update is already running; the new listener is notified when that one
               // finishes.
               if(this.mUpdateProgress != -1) {
                  Log.i(TAG, "Updating...");
                  return;
               }

               this.mUpdateProgress = 0;
               this.mLanguageListNew.clear();
               Log.d(TAG, "update start: " + this.mUpdateProgress);

               if(mLanguageManagers.size() > 1) {
                  Log.d(TAG, "update language list progress: " + this.mUpdateProgress);
               }

               ((LanguageManagerInterface)mLanguageManagers.get(this.mUpdateProgress)).update(this.mUpdateListener, mServerConnection);
               return;
            }
         } while(!((LanguagePack)iterator.next()).isDownloadInProgress());

         Log.w(TAG, "Language downloading... ");
         // The caller gets 0 here even though the list was not refreshed.
         listener.onComplete(0);
      } else {
         Log.e(TAG, "No language manager");
         listener.onComplete(1);
      }
   }

   /**
    * Passed to each manager's update in turn. It collects caller listeners, notifies each once
    * when the chain ends or fails, and then forgets them.
    */
   static class UpdateLanguageManagerListener implements LanguageManagerInterface.OnUpdateListener {
      final LanguagePackManager manager;
      private ArrayList mListener;

      UpdateLanguageManagerListener(LanguagePackManager manager) {
         this.manager = manager;
         this.mListener = new ArrayList();
      }

      public void addListener(LanguageManagerInterface.OnUpdateListener listener) {
         this.mListener.add(listener);
      }

      public void onComplete(int result) {
         // Any non-zero result stops the chain: the staging map is dropped, each waiting listener
         // gets that code, and mLanguageList keeps its previous contents.
         if(result != 0) {
            this.manager.mLanguageListNew.clear();
            Iterator iterator = this.mListener.iterator();

            while(iterator.hasNext()) {
               ((LanguageManagerInterface.OnUpdateListener)iterator.next()).onComplete(result);
            }

            Log.e(LanguagePackManager.TAG, "update failure" + this.manager.mUpdateProgress);
            this.mListener.clear();
            this.manager.mUpdateProgress = -1;
         } else {
            Log.d(LanguagePackManager.TAG, "update complete: " + this.manager.mUpdateProgress);
            // mUpdateProgress still holds the index of the manager that just reported.
            LanguageManagerInterface languageManager = (LanguageManagerInterface)LanguagePackManager.mLanguageManagers.get(this.manager.mUpdateProgress);
            String[] languages = languageManager.getAvailableLanguage();
            int count = languages.length;

            // Merge this manager's languages into the new list
            for(int index = 0; index < count; ++index) {
               String language = languages[index];
               // The first manager offering a language creates its pack, seeded from the published
               // pack for that language, which may be null; later managers add their entry, so SDK
               // and framework both offering "en" give one pack.
               if(this.manager.mLanguageListNew.get(language) == null) {
                  this.manager.mLanguageListNew.put(language, new LanguagePack((LanguagePack)this.manager.mLanguageList.get(language), languageManager.get(language)));
                  ((LanguagePack)this.manager.mLanguageListNew.get(language)).setLanguagePackManager(LanguagePackManager.mInstance);
               } else {
                  ((LanguagePack)this.manager.mLanguageListNew.get(language)).add(languageManager.get(language));
               }
            }

            // With two managers, index 0 gives 0+1<2, so manager 1 is updated next; at index 1 the
            // test fails and the list is published.
            if(this.manager.mUpdateProgress + 1 < LanguagePackManager.mLanguageManagers.size()) {
               ++this.manager.mUpdateProgress;
               if(LanguagePackManager.mLanguageManagers.size() > 1) {
                  Log.d(LanguagePackManager.TAG, "update language list progress: " + this.manager.mUpdateProgress);
               }

               ((LanguageManagerInterface)LanguagePackManager.mLanguageManagers.get(this.manager.mUpdateProgress)).update(this, LanguagePackManager.mServerConnection);
            } else {
               if(this.manager.mLanguageList != null) {
                  this.manager.mLanguageList.clear();
               }

               // A copy, so clearing the staging map when the next update starts does not empty
               // the published list.
               this.manager.mLanguageList = new HashMap(this.manager.mLanguageListNew);

               Iterator iterator = this.mListener.iterator();

               while(iterator.hasNext()) {
                  LanguageManagerInterface.OnUpdateListener listener = (LanguageManagerInterface.OnUpdateListener)iterator.next();
                  listener.onComplete(result);
               }

               // Clearing the listeners and resetting to -1 lets the next update start fresh.
               this.mListener.clear();
               this.manager.mUpdateProgress = -1;
            }
         }

      }
   }
}
