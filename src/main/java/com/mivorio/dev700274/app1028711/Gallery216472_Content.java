/*
 * Shows a swipeable gallery of bundled asset photos and lets the user share the current photo or
 * set it as wallpaper. A FragmentStatePagerAdapter builds one viewer fragment per entry of the
 * photo-file string array. The activity listens to page changes so that each nearby fragment's
 * caption follows the shared captionsVisible flag, which is kept across recreation in the
 * saved-state bundle. Wallpaper requests first pass a storage-permission check. They then either
 * write the asset straight to WallpaperManager, or copy it into the public Pictures folder,
 * register it with MediaStore and offer an attach-data chooser. Sharing copies the asset into
 * private files and exposes it through a file-provider URI, while a receiver registered in
 * onCreate and unregistered in onDestroy reports a completed wallpaper change.
 */
package com.mivorio.dev700274.app1028711;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery216472_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	
	/**
	 * Static AppSettings shared by every instance of this activity; only isSettingEnabled reads
	 * it.
	 */
	private static MivorioActivity.AppSettings settings = new MivorioActivity.AppSettings();
	int selectedPosition = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
	 */
	private boolean restoreIndexFromExtras = true;
	/**
	 * Read once at construction from WallpaperSupport; it gates the wallpaper menu entries and
	 * both wallpaper paths.
	 */
	private boolean wallpaperAllowed = !WallpaperSupport.isDisabled();
	private boolean shareAllowed = true;
	private boolean captionsEnabledByDefault = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or when the change
	 * broadcast arrives, so the success toast shows only for changes this activity started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Caption state shared by all pages; onCreate replaces this initial value with the saved
	 * state, and the captions menu item toggles it.
	 */
	private boolean captionsVisible = captionsEnabledByDefault;
	private CaptionHelper captionHelper = null;
	
	PhotoViewPager pager;
	
	
	
	/**
	 * Listens for ACTION_WALLPAPER_CHANGED and shows the success toast once per pending request.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	private Uri saveImageToPictures(int position, boolean createUnique)
	{
		String pathToImage = getPhotoPath(position);
		if (pathToImage != "")
		{
			Uri srcImageUri = Uri.parse(pathToImage);
			if (srcImageUri != null)
			{
				String titleName = srcImageUri.getLastPathSegment();
				// The extension runs from the last dot, so "sea.jpg" gives ".jpg".
				String extension = titleName.substring(titleName.lastIndexOf("."));
				
				if (createUnique)
				{
					if (titleName != null && !"".equals(titleName))
					{
						extension = titleName.substring(titleName.lastIndexOf("."));
						titleName = "wallpaper";
					}
					else
					{
						titleName = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if (titleName == null || "".equals(titleName))
					{
						titleName = "image";
						extension = ".jpg";
					}
				}
				
				File folder = null;
				// On API 8 and later this uses the platform's public Pictures directory; older
				// builds assemble the same location by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blue Wallpaper");
				}
				else
				{
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blue Wallpaper");
				}

				// Creates the folder tree on the first save.
				if (!folder.exists())
					folder.mkdirs();
				
				String filePath = folder.getAbsolutePath();
				if (filePath != null)
				{
					filePath = uniqueFileUri(filePath, titleName, extension);
				}
				Uri fileUri = null;
				File file = null;
				if (filePath != null)
				{
					fileUri = Uri.parse(filePath);
					if (fileUri != null)
					{
						file = new File(fileUri.getPath());
					}
				}
				
				if (file != null)
				{
					// Copy asset file
					try
					{
						copyAssetToFile(getResources().getAssets().openFd(pathToImage), file);
						// Makes the new copy known to gallery apps and to the MediaStore lookup
						// done in findOrInsertMediaUri.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				return fileUri;
			}
		}
		return null;
	}
	
	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * builds a content URI from its _ID; for example, _ID 42 gives EXTERNAL_CONTENT_URI followed
	 * by "/42". If no row matches and the file exists, it inserts a row holding only that path and
	 * returns the inserted URI. Otherwise it returns null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file)
	{
		final String path = file.getAbsolutePath();

		final String[] columns = { MediaStore.Images.Media._ID };
		final String selection = MediaStore.Images.Media.DATA + "=? ";
		final String[] selectionArgs = new String[] { path };

		Uri mediaUri = null;
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, null);
		try
		{
			// Only the first matching row is used.
			if (cursor != null && cursor.moveToFirst())
			{
				final int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				final int foundId = cursor.getInt(idIndex);
				mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(foundId));
			}
		}
		finally
		{
			// The cursor is closed in finally, so it is released even if reading the id throws.
			if (cursor != null)
			{
				cursor.close();
			}
		}

		if (mediaUri == null && file.exists())
		{
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return mediaUri;
	}
	
	private static String uniqueFileUri(String filePath, String fileTitle, String fileExtension)
	{
		String fullPathTitle = fileTitle + fileExtension;
		File file = new File(filePath, fullPathTitle);

		int i = 0;
		while (file.exists())
		{
			// Pre-increment makes the first suffix 1, not 0.
			fullPathTitle = fileTitle + ++i + fileExtension;
			file = new File(filePath, fullPathTitle);
		}
		return "file://" + filePath + File.separator + fullPathTitle; 
	}
	
	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	PhotoPagerAdapter adapter;
	
	
	
	/**
	 * Positions outside the adapter's range are ignored, so callers may pass position + 1 on the
	 * last page. FragmentStatePagerAdapter.instantiateItem hands back the fragment it already
	 * holds for that position, or creates one, and this adapter's override also records it in
	 * fragmentRefs.
	 */
	private void updateFragmentCaptions(int position, boolean show, boolean animate)
	{
		if (position >= 0 && position < adapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
			if (fragment != null)
				fragment.setCaptionVisible(show, animate);
		}
	}
	
	/**
	 * Copies the asset through buffered streams in 8 KB chunks. Any IOException is logged and
	 * rethrown to the caller, and closing of both streams is attempted in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;
		
		try
		{
			byte[] buffer = new byte[8192];
			int length = 0;
			is = new BufferedInputStream(assetFileDescriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			while((length = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, length);
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	/**
	 * Page count equals the length of the photo-file array. FragmentStatePagerAdapter destroys
	 * off-screen fragments and saves their state. fragmentRefs keeps weak references by position
	 * so the captions toggle can reach live fragments without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public final int getCount()
		{
			return getResources().getStringArray(R.array.Gallery216472_photo_files).length;
		}
		
		@Override
		public final Fragment getItem(int position)
		{
			Fragment item = null;
			Resources res = getResources();
			if (res != null)
			{
				String[] items = res.getStringArray(R.array.Gallery216472_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery216472_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery216472_photo_captions);
				if (items != null && titles != null && captions != null)
				{
					// The titles and captions arrays are indexed by the same position as the file
					// array, so each must be at least as long as it. The path prefix matches the
					// one in getPhotoPath.
					item = PhotoViewerFragment.newInstance("Gallery216472/gallery_0/" + items[position], titles[position], captions[position], captionsVisible, captionHelper);
				}
			}
			
			return item;
		} 
		
		/**
		 * Written by instantiateItem and cleared by destroyItem; onOptionsItemSelected reads it to
		 * update pages other than the current one.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			
			// Clear reference to fragment when destroyed
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null)
			{
				// Clearing leaves the map entry in place with a null referent, which the captions
				// toggle treats as no fragment.
				ref.clear();
			}
		} 
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// Call parent to instantiate the item
			Object obj = super.instantiateItem(container, position);
			
			if (obj != null)
			{
				PhotoViewerFragment frag = (PhotoViewerFragment)obj;
				
				// Clear the old reference and create a new one to this fragment
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null)
				{
					ref.clear();
				}
				
				// Each instantiation replaces the reference for that position, so the map tracks
				// the newest fragment.
				fragmentRefs.put(position, new WeakReference<Fragment>(frag));
			}
			
			return obj;
		}
	}
	
	/**
	 * Copies the asset into the app's files directory, named by the current milliseconds plus the
	 * asset's extension, and returns an ACTION_SEND intent. The intent carries a FileProvider
	 * content URI in EXTRA_STREAM and a read-permission grant. It returns null when sharing is
	 * off, when there is no photo path, or when any exception occurs during the copy or the URI
	 * lookup.
	 */
	private Intent buildShareIntent(int itemIndex)
	{
		if (shareAllowed)
		{
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/*");
			String pathToImage = getPhotoPath(itemIndex);
			if (pathToImage != "")
			{
				String extension = pathToImage.substring(pathToImage.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + extension; 	// Use a unique timestamp in the filename
				final File file = new File(getFilesDir(), fileName);				// Create the file in the app's files folder
				try
				{
					InputStream inputStream = getAssets().open(pathToImage);	// Open an asset image
					byte[] buf = new byte[1024];								// Copy the asset file to the newly created file
					int len;
					FileOutputStream out = new FileOutputStream(file);
					// Copies in 1 KB chunks until read returns 0 or -1.
					while ((len = inputStream.read(buf, 0, 1024)) > 0)
					{
						out.write(buf, 0, len);
					}
					out.close();
					inputStream.close();
					// The authority is the package name plus ".provider", so the app's declared
					// provider must use that same authority.
					final Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);	// Create a file URI from the file
					sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);		// Include the URI in the intent
				}
				catch(Exception e)
				{
					return null;
				}
				return sharingIntent;
			}
		}
		
		return null;
	}
	
	/**
	 * Wraps the share intent in a chooser titled share_using; a null share intent gives a null
	 * result.
	 */
	private Intent createShareChooser(int itemIndex)
	{
		if (shareAllowed)
		{
			Intent intent = buildShareIntent(itemIndex);
			return intent != null ? Intent.createChooser(intent, getString(R.string.share_using)) : null;
		}
		
		return null;
	}
	
	/**
	 * Returns the asset-relative path for an in-range, non-empty entry, or an empty string, which
	 * callers treat as no photo. For example, index 0 with entry "a.jpg" gives
	 * "Gallery216472/gallery_0/a.jpg".
	 */
	private String getPhotoPath(int itemIndex)
	{
		String[] items = getResources().getStringArray(R.array.Gallery216472_photo_files);
		if (itemIndex >= 0 && itemIndex < items.length && !items[itemIndex].isEmpty())
		{
			return "Gallery216472/gallery_0/" + items[itemIndex];
		}
		return "";
	}
	
	/**
	 * Request code used by the rationale dialog's permission request; its value 2 matches the case
	 * handled in onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	
	/**
	 * If write-storage permission is already granted, this sets the current page as wallpaper at
	 * once. Otherwise it requests the permission, first showing a rationale dialog when the system
	 * says one is due. The wallpaper is then set later in onRequestPermissionsResult, and only if
	 * the permission is granted.
	 */
	private void ensureStoragePermission()
	{
		permissionRequestCode = 2;
		
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
        	if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
        	{
        		showPermissionRationale(getString(R.string.file_save_permission_request),
        			new DialogInterface.OnClickListener()
        			{
						@Override
						public final void onClick(DialogInterface dialog, int which)
						{
							// The same listener serves both dialog buttons, so only the positive
							// button triggers the request and Cancel does nothing.
							if (which == DialogInterface.BUTTON_POSITIVE)
							{					
								ActivityCompat.requestPermissions(Gallery216472_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
						}
					});
        	}
        	else
        	{
        		ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        	}
        	return;
		}
		else
		{
			// All is well; go straight into wallpaper setting
			setWallpaper(pager.getCurrentItem());
		}
	}
	
	/**
	 * Below Gingerbread, unless WallpaperHelper prefers a chooser, this writes the asset stream
	 * directly to WallpaperManager; otherwise it hands off to the chooser path. A failed direct
	 * write resets the pending flag and shows a failure toast.
	 */
	private void setWallpaper(int itemIndex)
	{
		if (wallpaperAllowed)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser())
			{
				String pathToImage = getPhotoPath(itemIndex);
				if (pathToImage != "")
				{
					try
					{
						// Set before the write so that a change broadcast arriving during
						// setStream is matched by the receiver.
						wallpaperPending = true;
						try (InputStream is = getResources().getAssets().open(pathToImage))
						{
							WallpaperManager.getInstance(this).setStream(is);
						}
					}
					catch(IOException ex)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				setAsWallpaperWithChooser(itemIndex);
			}
		}
	}
	
	/**
	 * Saves a copy to Pictures, resolves its MediaStore content URI and launches an
	 * ACTION_ATTACH_DATA chooser with read and write grants so another app can apply it. If no
	 * activity can handle the chooser, it uses the WallpaperHelper fallback when there is one;
	 * otherwise it writes the asset directly to WallpaperManager.
	 */
	private void setAsWallpaperWithChooser(int itemIndex)
	{
		if (wallpaperAllowed)
		{
			Uri uri = null;
			String pathToImage = getPhotoPath(itemIndex);
			if (pathToImage != "")
			{
				// wallpaperAllowed is true inside this branch, so it acts as createUnique and
				// copies are named "wallpaper" with numeric suffixes.
				uri = saveImageToPictures(itemIndex, wallpaperAllowed);
				Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
				if (mediaUri != null)
				{
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK is added to the chooser intent itself.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(chooserIntent);
					}
					catch(final ActivityNotFoundException e)
					{
						// Nothing handles the chooser. Use the WallpaperHelper fallback if there
						// is one, otherwise fall back to the regular wallpaper method as a last resort.
						if (WallpaperHelper.hasFallback())
						{
							WallpaperHelper.startFallback(this);
						}
						else
						{
							try
							{
								if (pathToImage != "")
								{
									wallpaperPending = true;
									try (InputStream is = getResources().getAssets().open(pathToImage))
									{
										WallpaperManager.getInstance(this).setStream(is);
									}
								}
							}
							catch(IOException ex)
							{
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
							catch(NullPointerException npe)
							{
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The same handler is attached to OK and Cancel, so it must check which button was pressed.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener okHandler)
	{
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okHandler).setNegativeButton(android.R.string.cancel, okHandler);
		android.support.v7.app.AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public final String[] getActivityClasses()
	{
	    return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType()
	{
		return "Photo";
	}
	
    @Override
    protected final String getActivityTitle()
    {
    	return getString(R.string.Gallery216472_activity_title);
    }

	@Override
	protected final boolean isSettingEnabled()
	{
		// Asks the shared settings about the key "none".
		return settings.isEnabled(this, "none");
	}
	
	@Override
	protected final boolean isDetailScreen()
	{
		return true;
	}
	
	@Override
	protected final void setContentLayout()
	{
        setContentView(R.layout.photo_main);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	/**
	 * Swaps each unpinned detail style for its pinned counterpart, with and without a background
	 * image; any other style passes through unchanged.
	 */
	@Override
	protected final int resolveThemeStyle()
	{
		int theme = super.resolveThemeStyle();
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
		{
			theme = R.style.DetailOverrides_PinnedNoImage;
		}
		return theme;
	}

	@Override
	public final void reloadAds()
	{
		super.reloadAds();
		// After the base reload, this loads the banner into this layout's content ad slot.
		AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdLocation.CONTENT);
	}

	@Override
	public final void onPageScrollStateChanged(int position)
	{
	}

	/**
	 * While dragging, position is the left page and position + 1 the right page, so both visible
	 * pages get the current caption state without animation.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Show/hide caption on adjacent pages
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
  		// Resets the pager's currentPageView on every page change.
  		pager.currentPageView = null;

		// Show/hide caption on newly selected pages
		updateFragmentCaptions(position, captionsVisible, false);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Menu entries are told apart by group id, 1 for wallpaper and 3 for share, since all item
		// ids are 0; onContextItemSelected switches on these groups.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperAllowed)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareAllowed)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = pager.getCurrentItem();
		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperAllowed)
					{
						ensureStoragePermission();
					}
					return true;
				// Group 2 is consumed but has no action, and this menu never adds it.
				case 2:
					return true;
				case 3:
					if (shareAllowed)
					{
						final Intent intent = createShareChooser(position);
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					return true;
			}
		}
		
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Caption state is read and captionHelper is created before the adapter exists, because
	 * getItem passes both to every new fragment. The receiver registered here is removed in
	 * onDestroy. An "index_position" extra of -1, or no extra at all, leaves the pager on its
	 * first page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		applyDetailTheme();
		
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabledByDefault;
		captionHelper = CaptionHelper.create(this);
		
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels using the display density, for example 32 px at density 2.0.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		
		if (restoreIndexFromExtras)
		{
			// Restore photo index, if specified
			Bundle extras = getIntent().getExtras();
			int index = -1;
			if (extras != null)
			{
				index = extras.getInt("index_position", -1);
			}
			
			if (index != -1)
			{
				// Jumps to the page without a scroll animation.
				pager.setCurrentItem(index, false);
			}
		}
		
		AdBannerLoader.loadBanner(Gallery216472_Content.this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdLocation.CONTENT);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/**
	 * Inflates the options menu and removes the captions and wallpaper items when their flags are
	 * off. When sharing is allowed, it adds a share action that always shows as a toolbar icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null)
		{
			if (!captionsEnabledByDefault)
				menu.removeItem(R.id.captions);
			if (!wallpaperAllowed)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		
		if (shareAllowed)
		{
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{

			case R.id.set_as_wallpaper:
			{
				ensureStoragePermission();
				
				return true;
			}

			case R.id.share:
			{
				final Intent intent = createShareChooser(pager.getCurrentItem());
				if (intent != null)
				{
					startActivity(intent);
				}
				
				return true;
			}
			
			
			// Flips the shared flag, animates the change on the current page, then applies it
			// without animation to every other fragment still reachable through fragmentRefs.
			// Pages that no longer exist pick up the new flag from getItem when they are
			// recreated.
			case R.id.captions:
			{
				captionsVisible = !captionsVisible;
				int pos = pager.getCurrentItem();
				
				// Update the visible page
				updateFragmentCaptions(pos, captionsVisible, true);
				
				// Update all remaining pages still held by the adapter, except the active page
				for (int i = 0; i < adapter.getCount(); i++)
				{
					Fragment fragment = null;
					WeakReference<Fragment> ref = adapter.fragmentRefs.get(i);
					if (ref != null)
					{
						fragment = ref.get();
					}
					PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
					
					if (i != pos && frag != null)
						frag.setCaptionVisible(captionsVisible, false);
				}
				return true;
				
			}
			
			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
	}
	
	/**
	 * For request code 2 the wallpaper is set only if the first result is granted; an empty result
	 * array, as for a cancelled request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						setWallpaper(pager.getCurrentItem());
					}
					return;
	
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		 }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null)
		{
			// Stored under "CaptionState", which both onCreate and onRestoreInstanceState read
			// back with a default of true.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Sets the same value onCreate already read; when the key is missing, captions default
			// to shown.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}
}
