/*
 * Lets the user view and edit their profile (name, email, phone, a password change) and set a new
 * picture from the camera or the gallery. onCreateView calls getProfile on the host MainActivity,
 * and updateProfileData fills the form, the picture and two shared preferences from a
 * PelridorUser. A picture goes from the camera or gallery chooser to onActivityResult and then to
 * getBitmapFromUrl, which shrinks it to about 5,000,000 pixels and rewrites it as a JPEG that
 * mTempFile then names. callUpdateProfile checks the fields with validateFields, and
 * updateProfileNew then sends them as a multipart request, adding mTempFile as a file part when it
 * is set.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.constants.Constants;
import com.pelridor.model.CommonVo;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtName;
    private EditText mEtEmail, mEtMobileNumber;
    private PelridorUser mPelridorUserModel;
    private ImageView mIvEditPic, mIvUserPic;
    /**
     * The picture that updateProfileNew uploads. It is null until a picture is taken or picked, is
     * first set to the empty file the camera app writes into, and is then replaced by each JPEG
     * that createTempFileFromBitmap writes.
     */
    private File mTempFile;
    /**
     * mAttachmentFileName is built from the current time in milliseconds plus ".jpg". mUserId is
     * sent as the "userId" part.
     */
    private String mAttachmentFileName, mUserId;
    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private File outputFile;
    private Bitmap mUserPicBitmap = null;
    public static ProfileFragment newInstance() {
        ProfileFragment profileFragment = new ProfileFragment();
        return profileFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        // The id is read from the arguments Bundle under "userID", and getArguments() is
        // dereferenced directly, so arguments must have been set.
        mUserId = getArguments().getString("userID");
        initViews(view);
        setListener();
        ((MainActivity) getActivity()).getProfile("");
        screenTrackingWithFirebase(getString(R.string.profile_screen));
        return view;
    }

    private  void setListener()
    {
        mIvEditPic.setOnClickListener(this);
    }

    /**
     * The name is prefilled from the "username" preference that updateProfileData stores, so the
     * last known name shows before the form is refilled.
     */
    private void initViews(View view) {
        mEtName = view.findViewById(R.id.pfEtName);
        mEtEmail = view.findViewById(R.id.pfEtEmail);
        mEtOldPassword =view.findViewById(R.id.pfEtOldPassword);
        mEtNewPassword =view.findViewById(R.id.pfEtNewPassword);
        mEtMobileNumber = view.findViewById(R.id.pfEtPhoneNumber);
        // Both password fields are masked so typed characters show as dots.
        mEtOldPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEtNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        mIvEditPic=view.findViewById(R.id.pfIvEdit);
        mIvUserPic=view.findViewById(R.id.pfIvUserPic);

        mEtName.setText(AppSetting.getStringSharedPref(getActivity(), "username",""));
    }

    @Override
    public void onClick(View view) {
        // setListener registers only the edit icon, so that is the only id handled.
        switch (view.getId())
        {
            case R.id.pfIvEdit:
                selectImage();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Code 1 is the camera capture started in cameraIntent, which wrote into the file
            // mTempFile already names. getBitmapFromUrl re-encodes that file and repoints
            // mTempFile at the new JPEG.
            if (requestCode == 1) {
                if (mTempFile != null) {
                    getBitmapFromUrl(getActivity(), Uri.fromFile(mTempFile), true);
                }
            } else if (requestCode == 2) {
                // Code 2 is the gallery chooser from galleryIntent, and the chosen content Uri is
                // read through the ContentResolver.
                Uri selectedImage = data.getData();
                getBitmapFromUrl(getActivity(), selectedImage, false);

            }
            // By now mTempFile points at the re-encoded JPEG, or at the earlier file when the
            // picked one was no image, so the preview shows exactly what will be uploaded.
            if (mTempFile != null) {
                Glide.with(this)
                        .load(mTempFile)
                        .apply(RequestOptions.circleCropTransform())
                        .into(mIvUserPic);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void selectImage() {
        // The tapped choice is found by comparing its label with the same string resources, so the
        // three labels must stay distinct.
        final CharSequence[] items = {getString(R.string.camera), getString(R.string.photo_gallery), getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(getString(R.string.app_name));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.camera))) {
                    // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is
                    // missing, both are requested with code 1, and onRequestPermissionsResult
                    // opens the camera only when both come back granted.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        cameraIntent();
                    }
                } else if (items[item].equals(getString(R.string.photo_gallery))) {
                    // The gallery needs READ_EXTERNAL_STORAGE, requested with code 2, which
                    // onRequestPermissionsResult maps back to galleryIntent.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    } else {
                        galleryIntent();
                    }
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void cameraIntent() {
        // Each capture gets a fresh time-based name, so a new photo does not overwrite an earlier
        // file.
        mAttachmentFileName = System.currentTimeMillis() + ".jpg";
        openCamera(getActivity(), 1, mAttachmentFileName);

    }
    private void openCamera(final Context context, int requestCode, final String attachmentFileName) {
        try {
            // mTempFile is set before the camera starts because the capture writes straight into
            // this file through EXTRA_OUTPUT, and onActivityResult reads the picture back from it.
            mTempFile = new File(Utility.getImageStorageDir(context) + File.separator + attachmentFileName);
            // FileProvider.getUriForFile throws unless a provider with the authority "<package
            // name>.provider" is declared for the app and covers this directory.
            Uri attachmentImageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", mTempFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, attachmentImageUri);
            // Every app that can handle the capture intent gets read and write access to the Uri,
            // so whichever camera app the user picks can write the photo.
            for (ResolveInfo resolvedIntentInfo : context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                context.grantUriPermission(resolvedIntentInfo.activityInfo.packageName, attachmentImageUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            getActivity().startActivityForResult(cameraIntent, requestCode);
        } catch (Throwable e) {
            Log.e("Error", e.getMessage() + "");
        }
    }
    public void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // This is started from the fragment with code 2, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.open_gallery_image_label)), 2);
    }

    /**
     * The progress dialog shown here is dismissed on every path: success, error code, failure
     * callback and a thrown exception.
     */
    public void updateProfileNew(){
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                // Each text field becomes its own part, and the map keys below are the part names
                // sent with the request.
                RequestBody req1 = RequestBody.create(MediaType.parse("userId"), mUserId);
                RequestBody req2 = RequestBody.create(MediaType.parse("userName"), mEtName.getText().toString());
                RequestBody req3 = RequestBody.create(MediaType.parse("email"), mEtEmail.getText().toString());
                RequestBody req4 = RequestBody.create(MediaType.parse("oldPassword"), mEtOldPassword.getText().toString());
                RequestBody req5 = RequestBody.create(MediaType.parse("newPassword"), mEtNewPassword.getText().toString());


                Map<String, RequestBody> map = new HashMap<String, RequestBody>();
                map.put("userId", req1);
                map.put("userName", req2);
                map.put("email", req3);
                map.put("oldPassword", req4);
                map.put("newPassword", req5);

                Call<CommonVo> mCommonResponse = null;
                // With a picture, the overload that takes a file part is used; the part is named
                // "file" and carries the JPEG's time-based file name. Without a picture, only the
                // text parts are sent.
                if (mTempFile != null) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), mTempFile);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", mTempFile.getName(), requestFile);

                     mCommonResponse = apiInterface.updateProfileNew(body, map);
                } else {
                    mCommonResponse = apiInterface.updateProfileNew(map);
                }
                mCommonResponse.enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // Success needs a 2xx code and a parsed body. Otherwise a 400 shows
                            // the message that Utility.parseError takes from the error body, and
                            // any other code shows a generic message.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.profile_update_successfull), Constants.PROFILE_SUCCESS,null);
                            } else {
                                if (response != null && response.code() == 400) {
                                    showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                                } else {
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // With no connection no request is made, and the host shows its network alert, so
                // the host must be a BaseActivity.
                ActivityHelper.dismissProgressDialog();
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable e) {
            try {
                ActivityHelper.dismissProgressDialog();
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }
    /**
     * Hides the keyboard and sends the update only when validateFields passes. A failed check has
     * already shown its own dialog.
     */
    public void callUpdateProfile()
    {
        hideKeyboard();
        if (validateFields()) {
            updateProfileNew();
        }
    }

    /**
     * Caches the name and image path under "username" and "userImage", fills the form and loads
     * the picture. The password fields keep whatever was typed.
     */
    public void updateProfileData(PelridorUser mPelridorUserModel)
    {
        AppSetting.setStringSharedPref(getActivity(), "username",mPelridorUserModel.getUserName());
        AppSetting.setStringSharedPref(getActivity(), "userImage",mPelridorUserModel.getProfileImage());
        this.mPelridorUserModel=mPelridorUserModel;

        mEtName.setText(mPelridorUserModel.getUserName());
        mEtEmail.setText(mPelridorUserModel.getEmail());
        mEtMobileNumber.setText(mPelridorUserModel.getMobile());

        // With no image path, the picture already in mIvUserPic stays, whether that is the layout
        // default or a just-picked preview.
        if (mPelridorUserModel.getProfileImage() != null) {
            String url= Utility.imageFullUrl(mPelridorUserModel.getProfileImage());
            Glide.with(getActivity())
                    .load(url)
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.circleCropTransform())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mIvUserPic);
        }
    }

    private boolean validateFields() {
        // An old password with an empty new one is rejected.
        if ( (mEtOldPassword.getText() != null && !TextUtils.isEmpty(mEtOldPassword.getText().toString()) )&&
                mEtNewPassword.getText() != null && TextUtils.isEmpty(mEtNewPassword.getText().toString()))  {
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.newpassword_validation), Constants.NO_ACTION, null);
            return false;
        }
        else if ( (mEtOldPassword.getText() != null && !TextUtils.isEmpty(mEtOldPassword.getText().toString()) )&&
                mEtNewPassword.getText() != null && !TextUtils.isEmpty(mEtNewPassword.getText().toString()) &&
        mEtNewPassword.getText().toString().length()<6 ) {
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.password_length_validation), Constants.NO_ACTION, null);
            return false;
        }
        else {
            try {
                // An empty email passes, and a non-empty one must pass Utility.validateEmail. If
                // that check throws, the trace is printed and the fields still count as valid.
                if (mEtEmail.getText() != null && !TextUtils.isEmpty(mEtEmail.getText().toString())) {
                    if (!Utility.validateEmail(mEtEmail)) {
                        showDialog(getActivity(), getString(R.string.app_name), getString(R.string.enter_validEmail), Constants.NO_ACTION, null);
                        return false;
                    } else
                        return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {

        switch (requestCode) {
            case 1:
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // both camera and storage are granted; for example, 0 + -1 = -1 opens nothing. Two
                // results are read, matching the two permissions requested with code 1.
                if ((grantResults.length > 0) && (grantResults[0] + grantResults[1]) == PackageManager.PERMISSION_GRANTED) {
                    cameraIntent();
                }
                break;
            case 2:
                // The gallery opens only if its single storage permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    galleryIntent();
                }
                break;
        }
    }
    /**
     * Decodes the image at roughly 5,000,000 pixels at most and writes it to mTempFile as a JPEG.
     * Returns null on an IOException, and for a file that is not an image, leaving mTempFile as
     * it was.
     */
    public Bitmap getBitmapFromUrl(final Context context, final Uri uri, final boolean fromCamera) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            CustomLogHandler.printDebuglog("InputStream Size", "Size " + inputStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds, which gives the pixel count without
            // allocating a bitmap. The stream is then reopened because this pass has consumed it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            int scale = 1;
            // This holds width times height, a pixel count.
            double projectedByteSize = options.outWidth * options.outHeight;
            // scale grows until pixels / scale² is at most 5,000,000. For 4000 × 3000 =
            // 12,000,000, scale 1 gives 12,000,000 and scale 2 gives 3,000,000, so the loop stops
            // at 2.
            while (projectedByteSize * (1 / Math.pow(scale, 2)) > 5000000) {
                scale++;
            }
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap resizedBitmap;
            if (scale > 1) {
                // Stepping back one scale keeps the sampled image above the 5,000,000 target, so
                // the exact resize below only shrinks it. For 4000 × 3000, scale 2 becomes 1 and
                // the whole image is decoded.
                scale -= 1;
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = scale;
                Bitmap sampledBitmap = BitmapFactory.decodeStream(inputStream, null, options2);
                if (sampledBitmap == null)
                    throw new IOException("The file could not be decoded as an image");

                int resizedHeight = sampledBitmap.getHeight();
                int resizedWidth = sampledBitmap.getWidth();
                double aspectRatio = ((double) resizedWidth) / ((double) resizedHeight);

                // Scale to about 5 megapixels while keeping the aspect ratio
                double deResizedHeight = Math.sqrt(5000000 / aspectRatio);
                // For 4000 × 3000 the ratio is about 1.333, the height is sqrt(5,000,000 / 1.333)
                // ≈ 1936 and the width is 1936 / 3000 × 4000 ≈ 2581, giving about 4,996,816
                // pixels.
                resizedBitmap = Bitmap.createScaledBitmap(sampledBitmap, (int) (deResizedHeight / resizedHeight * resizedWidth), (int) deResizedHeight, true);
                // Only the scaled copy is kept, so the sampled bitmap is released right away.
                sampledBitmap.recycle();
                System.gc();
            } else {
                // At or under 5,000,000 pixels, the image is decoded at full size and only
                // re-encoded.
                resizedBitmap = BitmapFactory.decodeStream(inputStream);
            }
            inputStream.close();
            if (resizedBitmap == null)
                throw new IOException("The file could not be decoded as an image");
            // This repoints mTempFile at the new JPEG, which the preview in onActivityResult and
            // the next upload use.
            createTempFileFromBitmap(resizedBitmap);
            return resizedBitmap;
        } catch (IOException e) {
            Log.e("", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Writes the bitmap at JPEG quality 70 to a new time-named file in the image directory, makes
     * that file mTempFile and recycles the bitmap. An IOException is only printed, and mTempFile
     * may then name a file that was not fully written.
     */
    private void createTempFileFromBitmap(Bitmap userAttachBitmap) {
        try {
            mAttachmentFileName = System.currentTimeMillis() + ".jpg";
            mTempFile = new File(Utility.getImageStorageDir(getActivity()) + File.separator + mAttachmentFileName);
            FileOutputStream fileOutputStream = new FileOutputStream(mTempFile);
            userAttachBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
            fileOutputStream.close();
            userAttachBitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
