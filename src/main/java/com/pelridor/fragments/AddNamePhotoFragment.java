/*
 * Lets the user set a display name and a profile photo, both during onboarding and when opened
 * from settings. A photo is taken with the camera or picked from the gallery once the needed
 * permissions are granted. onActivityResult passes it to getBitmapFromUrl, which downscales it to
 * about 5 megapixels, and createTempFileFromBitmap rewrites it as a JPEG, leaving that file in
 * mTempFile for preview and upload. The Next button checks the name and calls updateProfileNew,
 * which sends the name and any photo as a multipart request. After a successful save the fragment
 * goes back when isFromSeeting is set, otherwise on to the first unfinished onboarding step.
 */
package com.pelridor.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.constants.Constants;
import com.pelridor.model.CommonVo;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNamePhotoFragment extends BaseFragment {
    /**
     * Caller tag read from the "FROM_WHERE" argument. Only the value "FROM_SETTING" changes
     * behaviour here, by asking the activity for the profile.
     */
    private String fromWhere;
    /**
     * Millisecond time plus ".jpg". It is set for each camera capture and again for each
     * recompressed copy.
     */
    private String mAttachmentFileName;
    /**
     * Image to preview and upload: first the file the camera writes into, then replaced by the
     * recompressed JPEG once decoding succeeds. While it is null, the upload carries no file.
     */
    private File mTempFile;
    private String mUserId;
    /**
     * Set only by updateProfileData, not from fromWhere. When true, a successful save returns to
     * the previous screen instead of continuing onboarding.
     */
    boolean isFromSeeting = false;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivUserImage)
    ImageView ivUserImage;

    public AddNamePhotoFragment() {

    }

    /**
     * Stores fromWhere under the "FROM_WHERE" key so it survives fragment recreation and is read
     * back in extractArguments.
     */
    public static AddNamePhotoFragment newInstance(String fromWhere) {
        AddNamePhotoFragment fragment = new AddNamePhotoFragment();
        Bundle args = new Bundle();
        args.putString("FROM_WHERE", fromWhere);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_name_photo_layout, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first so etName and ivUserImage exist before anything uses them. The
        // user id comes from the "userid" preference, empty if unset, and is sent with the update.
        ButterKnife.bind(this, view);
        mUserId = AppSetting.getStringSharedPref(getActivity(), "userid", "");

        extractArguments();

    }

    private void extractArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            this.fromWhere = args.getString("FROM_WHERE");
        }
        // With the constant on the left the check also works when no arguments were given and
        // fromWhere is null. From settings, the activity is asked for the profile with an empty
        // id.
        if ("FROM_SETTING".equals(fromWhere)) {
            ((BaseActivity) getActivity()).getProfile("");
        }
    }

    private void selectImage() {
        // The chosen row is matched by comparing its text with the same localized strings, so the
        // labels here and in the checks below must stay identical.
        final CharSequence[] items = {getString(R.string.camera), getString(R.string.photo_gallery), getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(getString(R.string.app_name));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.camera))) {
                    // The camera path needs both camera and storage write permission. If either is
                    // missing, both are requested under code 1, and onRequestPermissionsResult
                    // opens the camera once they are granted.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        cameraIntent();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else if (items[item].equals(getString(R.string.photo_gallery))) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        galleryIntent();
                    } else {
                        // The gallery path requests read and write, but onRequestPermissionsResult
                        // checks only the first result, the read permission, under code 2.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void cameraIntent() {
        // A capture started at time t gets the name t followed by ".jpg", giving each capture its
        // own output file.
        mAttachmentFileName = System.currentTimeMillis() + ".jpg";
        openCamera(getActivity(), 1, mAttachmentFileName);
    }

    private void openCamera(Context context, int requestCode, String fileName) {
        try {
            // The camera app writes through a FileProvider content URI with authority package name
            // plus ".provider", not a file path. Write and read access on that URI is granted to
            // every activity that can handle the capture intent.
            mTempFile = new File(Utility.getImageStorageDir(context) + File.separator + fileName);
            Uri capturedImgUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                    .getPackageName() + ".provider", mTempFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImgUri);

            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, capturedImgUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Request code 1 ties the result back to the camera branch in onActivityResult. Any
            // failure here is only logged, so nothing opens and no dialog is shown.
            startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            Log.e("Error", "" + e.getMessage());
        }
    }

    public void galleryIntent() {
        // Asks for openable image content, narrowed to JPEG and PNG through EXTRA_MIME_TYPES; the
        // result returns under request code 2.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.open_gallery_image_label)),
                2);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Code 1 asked for two permissions, so both result slots are checked before
                // opening the camera. A denial leaves the screen as it is, with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    cameraIntent();
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    galleryIntent();
                }
                break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored. For the camera the image is read back from the file it
        // wrote; for the gallery it comes from the returned content URI.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (mTempFile != null) {
                    getBitmapFromUrl(getActivity(), Uri.fromFile(mTempFile), true);
                }
            } else if (requestCode == 2) {
                final Uri imageUri = data.getData();
                getBitmapFromUrl(getActivity(), imageUri, false);
            }

            // Whatever mTempFile holds now is previewed: the recompressed JPEG after a successful
            // decode, otherwise the raw camera file or the previously chosen image.
            if (mTempFile != null) {
                Glide.with(this).load(mTempFile).apply(RequestOptions.circleCropTransform()).into(ivUserImage);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the image at uri, scales it to about 5,000,000 pixels when larger, and writes the
     * result through createTempFileFromBitmap. Returns null when reading or decoding throws an
     * IOException.
     */
    public Bitmap getBitmapFromUrl(Context context, Uri uri, boolean isFromCamera) {
        Bitmap bitmap = null;
        try {
            int preSampleSize = 1;
            InputStream inputStream;
            inputStream = context.getContentResolver().openInputStream(uri);
            CustomLogHandler.printDebuglog("InputStream Size", "Size " + inputStream);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only width and height, without allocating pixels. The stream is
            // then closed and reopened because this decode consumed it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            // Find the smallest sample size that brings the image down to about 5 megapixels
            int scale = 1;
            double imageSize = options.outHeight * options.outWidth * (1 / Math.pow(scale, 2));
            // scale and preSampleSize rise together, so preSampleSize ends at the first integer
            // whose square, dividing width times height, gives at most 5,000,000. If the bounds
            // could not be read, both sizes are -1, the product is 1 and the loop does not run.
            while (!(imageSize <= 5000 * 1000)) {
                preSampleSize++;
                scale++;
                imageSize = options.outHeight * options.outWidth * (1 / Math.pow(scale, 2));
            }

            inputStream = context.getContentResolver().openInputStream(uri);

            // Decoding at one step less than the found sample keeps the bitmap above the target,
            // and createScaledBitmap makes the exact fit. Example: 4000 by 3000 is 12,000,000
            // pixels; scale 2 gives 3,000,000, so preSampleSize is 2 and inSampleSize 1. The ratio
            // is 1.333, scaledHeight is sqrt(5,000,000 / 1.333), about 1936, and the width is 1936
            // / 3000 times 4000, about 2582.
            if (preSampleSize > 1) {
                preSampleSize = preSampleSize - 1;
                options = new BitmapFactory.Options();
                options.inSampleSize = preSampleSize;
                Bitmap sampledBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                if (sampledBitmap == null)
                    throw new IOException("The file could not be decoded as an image");
                double height = sampledBitmap.getHeight();
                double width = sampledBitmap.getWidth();
                double ratio = width / height;
                double scaledHeight = Math.sqrt((5000 * 1000) / ratio);
                bitmap = Bitmap.createScaledBitmap(sampledBitmap, (int) (scaledHeight / height * width), (int) scaledHeight, true);
                // The large intermediate bitmap is recycled right away to free its pixel memory
                // before the scaled copy is written out.
                sampledBitmap.recycle();
                System.gc();
            } else {
                // At or under 5,000,000 pixels the image is decoded at full size with no scaling.
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            inputStream.close();
            if (bitmap == null)
                throw new IOException("The file could not be decoded as an image");

            createTempFileFromBitmap(bitmap);
        } catch (IOException e) {
            Log.e("", e.getMessage(), e);
            return null;
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 70 under a new timestamp name in the image storage
     * directory, closing the stream even if compress throws. The bitmap is recycled afterwards.
     * mTempFile is switched only after the write succeeds, so on an IOException the previous file
     * stays in place and the generic error dialog is shown.
     */
    private void createTempFileFromBitmap(Bitmap thumbBitmap) {
        try {
            mAttachmentFileName = System.currentTimeMillis() + ".jpg";
            File tempFile = new File(Utility.getImageStorageDir(getActivity()) + File.separator + mAttachmentFileName);
            FileOutputStream out = new FileOutputStream(tempFile);
            try {
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } finally {
                out.close();
            }
            thumbBitmap.recycle();
            mTempFile = tempFile;
        } catch (IOException e) {
            e.printStackTrace();
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
        }
    }

    /**
     * Fills the form from a loaded profile and marks the fragment as opened from settings. Without
     * a profile image the current picture is left unchanged; otherwise the full image URL is
     * loaded circle-cropped, with the default user image as placeholder.
     */
    public void updateProfileData(PelridorUser pelridorUser) {
        isFromSeeting = true;
        etName.setText(pelridorUser.getUserName());
        if (pelridorUser.getProfileImage() != null) {
            String profileImageUrl = Utility.imageFullUrl(pelridorUser.getProfileImage());
            Glide.with(getActivity()).load(profileImageUrl).apply(RequestOptions.placeholderOf(R.drawable.user)).apply(RequestOptions.circleCropTransform()).into(ivUserImage);
        }
    }

    @OnClick({R.id.ivUserImage, R.id.ivNext})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivUserImage:
                selectImage();
                break;
            case R.id.ivNext: {
                // Only an empty name field is rejected, with the username validation message; any
                // other text goes on to updateProfileNew.
                if (etName.getText() != null && !TextUtils.isEmpty(etName.getText().toString())) {
                    updateProfileNew();
                } else {
                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.username_validation), Constants.NO_ACTION, null);
                }
            }
            break;
        }
    }

    /**
     * Builds a multipart update with the user id and name as form parts. When mTempFile exists
     * with a non-zero length, the image goes in as the "file" part; otherwise the overload without
     * a file is called. File.length is 0 for a missing file, so a temp file that no longer exists
     * also sends no image.
     */
    public void updateProfileNew() {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface service = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                RequestBody requestUserId = RequestBody.create(MediaType.parse("userId"), mUserId);
                RequestBody requestName = RequestBody.create(MediaType.parse("userName"), etName.getText().toString());
                Map<String, RequestBody> map = new HashMap<>();
                map.put("userId", requestUserId);
                map.put("userName", requestName);

                Call<CommonVo> call;
                if (mTempFile != null && mTempFile.length() > 0) {
                    RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), mTempFile);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", mTempFile.getName(), reqFile);
                    call = service.updateProfileNew(body, map);
                } else {
                    call = service.updateProfileNew(map);
                }
                call.enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // The trimmed name is saved to the "username" preference, then the
                                // profile is fetched again for the current user id before
                                // navigating.
                                AppSetting.setStringSharedPref(getActivity(), "username", etName.getText().toString().trim());
                                getProfile(getUserObj().getUserId());

                                // From settings the screen closes. During onboarding it opens the
                                // location step if no location is stored, else the contacts step
                                // if contacts are not added, else find friends.
                                if (isFromSeeting) {
                                    getActivity().onBackPressed();
                                } else {
                                    if (!Utility.isLocationAdded(getActivity())) {
                                        FragmentController.addLocationFragment(getActivity());
                                    } else if (!Utility.isContactsAdded(getActivity())) {
                                        FragmentController.addContactsFragment(getActivity());
                                    }else if(Utility.isContactsAdded(getActivity())) {
                                        FragmentController.addFindFriendFragment(getActivity(), true);
                                    }
                                }


                            } else if (response != null && response.code() == 400) {
                                // A 400 reply carries a server message in its error body, which is
                                // parsed and shown; any other unsuccessful reply shows the generic
                                // error.
                                showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                            } else {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // A transport failure shows the sign-up failure message, the same text
                            // used when building the request throws.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // Offline, no request is built; the progress dialog is dismissed and the activity
                // shows its network alert.
                ActivityHelper.dismissProgressDialog();
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable e) {
            try {
                ActivityHelper.dismissProgressDialog();
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    private void setStatus(String aNo) {

    }
}
