/*
 * Shows one conversation's chat. The conversation id comes from the "ConversionId" shared
 * preference. Members and pages of history are fetched over HTTP and rendered by a ChatKit
 * adapter, with custom holders for voice, video and smart-address messages. Outgoing messages
 * appear in the list at once and are then posted to the server; media messages also get a row in a
 * local queue, which a 5-second scheduler drains by uploading one file at a time and retrying
 * before marking the message failed. Two more schedulers poll: members every 5 seconds, and the
 * newest history page every second, merged by conversationMessageId. Boolean gates keep the queue
 * and chat pollers from starting a new request until the previous one has reported back.
 */
package com.pelridor.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;
import com.stfalcon.chatkit.utils.RoundedImageView;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.yalantis.ucrop.UCrop;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.MembersAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.fixtures.MessagesFixtures;
import com.pelridor.media.holders.IncomingSmartAddressViewHolder;
import com.pelridor.media.holders.IncomingVideoMessageViewHolder;
import com.pelridor.media.holders.IncomingVoiceMessageViewHolder;
import com.pelridor.media.holders.OutcomingSmartAddressViewHolder;
import com.pelridor.media.holders.OutcomingVideoMessageViewHolder;
import com.pelridor.media.holders.OutcomingVoiceMessageViewHolder;
import com.pelridor.model.ChatResponseVo;
import com.pelridor.model.ChatUser;
import com.pelridor.model.GetMembersResponse;
import com.pelridor.model.MediaDataVo;
import com.pelridor.model.MediaResponse;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.model.QueueVo;
import com.pelridor.model.SendMessageVo;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.utils.FileUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for ChatKit input submit, paging, custom content checks and
 * selection, and for the video trimmer's trim and preparation callbacks. Each is registered in
 * initAdapter or loadTrimmer.
 */
public class PelriDorChatFragment extends BaseFragment implements
        MessageInput.InputListener, MessagesListAdapter.OnLoadMoreListener, MessageHolders.ContentChecker<SendMessageVo>,
        MessagesListAdapter.SelectionListener, OnTrimVideoListener, OnK4LVideoListener {


    /**
     * Fixed delay, in milliseconds, shared by the upload-queue poller and the member poller; each
     * also waits this long before its first run.
     */
    private static final long LOOPING_TIME_IN_MILLI = 5000;
    /**
     * Fixed delay, in milliseconds, between chat-history polls; the first poll also waits this
     * long after setWSSchedularChat.
     */
    private static final long LOOPING_TIME_IN__CHAT_MILLI = 1000;
    Unbinder unbinder;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.etInputBox)
    EditText etInputBox;
    @BindView(R.id.tvShowRange)
    TextView tvShowRange;
    @BindView(R.id.ivInviteFriends)
    ImageView ivInviteFriends;
    @BindView(R.id.rvMembers)
    RecyclerView rvMembers;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rlInput)
    RelativeLayout rlInput;
    /**
     * Cached copy of the "ConversionId" preference. It is re-read by initView, getChatMessages and
     * getAllMembers, and keys history requests, sends and queue rows. Incoming messages whose
     * conversation differs from it are filtered out.
     */
    String mConversationId;
    /**
     * Inflated layout kept across onCreateView calls, so a view that is not attached to a parent
     * can be returned again without re-running initView.
     */
    private View mRoot;
    private boolean chatIsGroup;
    private Context context;
    private MembersAdapter membersAdapter;
    /**
     * Paging ceiling: onLoadMore requests another page only while the adapter reports fewer than
     * this many items.
     */
    private static final int TOTAL_MESSAGES_COUNT = 100;
    private String imageFile;
    private String userImageUrl, mUserId;
    private String userName;
    /**
     * When true, the next members response clears the list, starts the upload scheduler and loads
     * history page 0, then resets the flag. View creation and every conversation switch set it.
     */
    private boolean loadPageFirst;
    /**
     * Id the adapter treats as "me": messages whose ChatUser id equals "0" use outgoing layouts.
     * Received messages get "0" or "1" by comparing messageSentById with mUserId.
     */
    protected final String senderId = "0";
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Refreshes the character counter on every edit, passing the current length and the
            // 500 limit that initView also enforces with a LengthFilter.
            Utility.setRangeText(context, s.length(), tvShowRange, 500);
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };
    protected MessagesListAdapter<SendMessageVo> messagesAdapter;
    @BindView(R.id.messagesList)
    MessagesList messagesList;
    /**
     * Written by the upload callbacks: the displayed message found by the queue row's random
     * unique id, which is then updated or marked failed.
     */
    SendMessageVo updateMessageVo;
    /**
     * Content URI for the camera photo, built through FileProvider in onResume; onActivityResult
     * also uses it as the crop source for request code 33.
     */
    private Uri imageFilePath;
    protected ImageLoader imageLoader;
    /**
     * Set just before opening the recorder, camera or video fragment. onResume consumes at most
     * one of them, checked in the order audio, image, video, and clears it.
     */
    private boolean isFromAudio = false, isFromImage = false, isFromVideo = false;
    /**
     * Content-type bytes registered with MessageHolders in initAdapter and switched on in
     * hasContentFor; both places must use the same values.
     */
    private static final byte CONTENT_TYPE_VOICE = 1;
    private static final byte CONTENT_TYPE_VIDEO = 2;
    private static final byte CONTENT_TYPE_SMART_ADDRESS = 3;
    /**
     * Absolute path of the recording target, built when the audio button is tapped. onResume
     * checks that the file exists before setAudioMessage reads it.
     */
    private String audioFileName = null;

    /**
     * No arguments are attached here, so extractArguments leaves chatIsGroup false for instances
     * made by this factory.
     */
    public static PelriDorChatFragment newInstance() {
        PelriDorChatFragment demoMessagesActivity = new PelriDorChatFragment();
        return demoMessagesActivity;
    }

    public PelriDorChatFragment() {
        // Required empty public constructor
    }

    /**
     * Media codes handed to the base intents: the camera buttons store 3 for a photo and 4 for a
     * video, the gallery buttons store 2 for images and 1 for videos.
     */
    private int cameraMedia, galleryMedia;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // If the cached root is still attached to an old parent, it is removed and dropped so that
        // a fresh layout is inflated and initView runs again. A detached root is reused as is.
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
                mRoot = null;
            }
        }
        // Captured before initView because the text watcher, image loader and file-path helpers
        // all read this field.
        context = getActivity();
        if (mRoot == null) {
            mRoot = inflater.inflate(R.layout.yo_geo_chat_fragment, container, false);
            initView(mRoot);
            loadPageFirst = true;
        }
        // Profile image, user name and user id are re-read on every view creation. Outgoing
        // ChatUser objects use the first two, and mUserId decides which received messages count as
        // the user's own.
        userImageUrl = getUserObj().getProfileImage();
        userName = AppSetting.getStringSharedPref(getActivity(), "username", "");
        mUserId = AppSetting.getStringSharedPref(getActivity(), "userid", "");
        // Binds again on every call, including the reuse path where initView was skipped; the
        // returned Unbinder is kept in unbinder.
        unbinder = ButterKnife.bind(this, mRoot);
        screenTrackingWithFirebase(getString(R.string.chat_screen));
        return mRoot;
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractArguments();
    }

    /**
     * With no arguments bundle the flag keeps its false default; a bundle without the key also
     * yields false from getBoolean.
     */
    private void extractArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            chatIsGroup = bundle.getBoolean("chatIsGroup");
        }
    }

    /**
     * Poller gates: true means no request is outstanding. Each scheduler tick closes its gate
     * before launching a task, and the matching response path reopens it.
     */
    private boolean isResponseOut = true, isChatResponseOut = true;
    /**
     * Upload-queue, member and chat pollers. Each is recreated by its start method only when it is
     * null or has been shut down, so repeated starts do not stack executors.
     */
    private ScheduledExecutorService scheduler;
    private ScheduledExecutorService schedulerUsers;
    private ScheduledExecutorService schedulerChat;
    /**
     * Created by loadTrimmer; the trim callbacks cancel it, so they rely on loadTrimmer having run
     * first.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Builds the screen once per inflated layout: binds views, picks up the conversation,
     * configures the member strip and input box, creates the image loader and adapter, and then
     * starts the members fetch that drives the first history load.
     */
    private void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        // On a re-inflate, messages of the previous conversation are cleared when the stored id
        // has changed. The first call skips this because mConversationId is still empty.
        if (!TextUtils.isEmpty(mConversationId)) {
            if (!mConversationId.equalsIgnoreCase(AppSetting.getStringSharedPref(getActivity(), "ConversionId", ""))) {
                if (messagesAdapter != null) {
                    messagesAdapter.clear();
                }
            }
        }
        mConversationId = AppSetting.getStringSharedPref(getActivity(), "ConversionId", "");
        // Horizontal member strip with the crash-tolerant layout manager defined below; item
        // animations are turned off.
        rvMembers.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvMembers.setItemAnimator(null);
        // Touches that reach the RecyclerView itself are consumed here, so its own onTouchEvent,
        // and with it drag scrolling, is not reached.
        rvMembers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The 500-character cap matches the limit the watcher shows, and the counter starts at 0
        // before any typing.
        etInputBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        Utility.setRangeText(context, 0, tvShowRange, 500);
        etInputBox.addTextChangedListener(mTextEditorWatcher);
        // Chooses a Glide placeholder. URLs carrying the markers profileDefault, mediaImageDefault
        // or mediaVideoDefault get the user, image or video placeholder. Other URLs are handled by
        // message type and view class, and all loads cache on disk.
        imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url, Object payload) {
                // Skips loading once the fragment is detached, since Glide.with and getResources
                // need the activity.
                if (getActivity() != null) {
                    if (url.contains("profileDefault")) {
                        Glide.with(getActivity())
                                .load(Uri.parse(url)).
                                apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).
                                apply(RequestOptions.placeholderOf(getResources().getDrawable(R.drawable.user_plashholder))).into(imageView);
                    } else if (url.contains("mediaImageDefault")) {
                        Glide.with(getActivity())
                                .load(Uri.parse(url)).
                                apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).
                                apply(RequestOptions.placeholderOf(getResources().getDrawable(R.drawable.placeholder_img))).into(imageView);
                    } else if (url.contains("mediaVideoDefault")) {
                        Glide.with(getActivity())
                                .load(Uri.parse(url)).
                                apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).
                                apply(RequestOptions.placeholderOf(getResources().getDrawable(R.drawable.placeholder_video))).into(imageView);
                    } else {
                        // type 4 is an image message
                        if (((SendMessageVo) payload).getType() == 4) {
                            // For image messages the view class separates the avatar
                            // (CircleImageView, user placeholder) from the bubble image
                            // (RoundedImageView, image placeholder); any other view loads with no
                            // placeholder.
                            if (imageView instanceof CircleImageView) {
                                Glide.with(getActivity())
                                        .load(Uri.parse(url)).
                                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).
                                        apply(RequestOptions.placeholderOf(getResources().getDrawable(R.drawable.user_plashholder))).into(imageView);
                            } else if (imageView instanceof RoundedImageView) {
                                Glide.with(getActivity())
                                        .load(Uri.parse(url)).
                                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).
                                        apply(RequestOptions.placeholderOf(getResources().getDrawable(R.drawable.placeholder_img))).into(imageView);
                            } else {
                                Glide.with(getActivity()).load(Uri.parse(url)).
                                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).
                                        into(imageView);
                            }
                        } else {
                            Glide.with(getActivity()).load(Uri.parse(url)).
                                    apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).
                                    into(imageView);
                        }
                    }
                }
            }
        };
        // The invite icon starts visible only when online and in a group chat; checkIsOwener later
        // narrows it to the group owner. Any failure here is printed and setup continues.
        try {
            if (Utility.isNetConnected() && chatIsGroup) {
                ivInviteFriends.setVisibility(View.VISIBLE);
            } else {
                ivInviteFriends.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The adapter must exist before getAllMembers, because its response clears the adapter and
        // loads page 0 when loadPageFirst is set.
        initAdapter();
        loadPageFirst = true;
        getAllMembers();
    }

    /**
     * Runs after the recorder, camera or video fragment closes. It sends or prepares whatever file
     * was produced, then restarts the member and chat pollers that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFromAudio) {
            isFromAudio = false;
            // Nothing is sent unless the recorder actually wrote the file, so closing the recorder
            // without a recording produces no message.
            if (audioFileName != null && new File(audioFileName).exists()) {
                setAudioMessage();
            }
        } else if (isFromImage) {
            isFromImage = false;
            // A non-empty photo file is wrapped in a FileProvider URI under the package name plus
            // ".provider", then handed to uCrop.
            if (imageFile != null && new File(imageFile).exists() && new File(imageFile).length() > 0) {
                imageFilePath = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imageFile));
                startCrop(imageFilePath);
            }
        } else if (isFromVideo) {
            isFromVideo = false;
            // The recorded video path is kept in imageFile; it goes to the trimmer first, and
            // getResult sends it.
            if (imageFile != null && new File(imageFile).exists() && new File(imageFile).length() > 0) {
                startTrimActivity(imageFile);
            }
        }
        startChatUsersSchedular();
        startChatSchedular();
    }

    /**
     * ChatKit input callback: adds a lowercased copy of the box text to the list without calling
     * the server. Returning true tells the input the text was accepted.
     */
    @Override
    public boolean onSubmit(CharSequence input) {
        SendMessageVo message = new SendMessageVo();
        message.setChatUser(new ChatUser(senderId, userName, userImageUrl, false));
        message.setMessage(etInputBox.getText().toString().toLowerCase());
        messagesAdapter.addToStart(message, true);
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * ChatKit asks for older messages as the user scrolls up. For example, page 2 with 40 items
     * loaded calls loadMessages(2); once 100 or more items are held, nothing is fetched.
     */
    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        if (totalItemsCount < TOTAL_MESSAGES_COUNT) {
            loadMessages(page);
        }
    }

    /**
     * Fetches one page of 10 history messages. The server page is pageNo + 1, so loadMessages(0)
     * requests page 1, the same page callChatHistory polls.
     */
    protected void loadMessages(int pageNo) {
        try {
            ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class).getChatHistory(mConversationId, pageNo + 1, 10).enqueue(new Callback<ChatResponseVo>() {
                @Override
                public void onResponse(Call<ChatResponseVo> call, Response<ChatResponseVo> response) {
                    try {
                        // An empty or failed page still hides the spinner and shows the list, so
                        // the first load never stays on the progress bar.
                        if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null && response.body().getMessages().size() > 0) {
                            if (messagesList.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.GONE);
                                messagesList.setVisibility(View.VISIBLE);
                            }
                            // Server messages are converted for the adapter against the stored
                            // user id, defaulting to "0" when none is saved.
                            List<SendMessageVo> messages = MessagesFixtures.getMessages(response.body().getMessages(), AppSetting.getStringSharedPref(getActivity(), "userid", "0"));
                            // Page 0 replaces the list contents; later pages are appended in
                            // ChatKit's older direction. An empty list always takes the append
                            // path.
                            if (messagesAdapter != null && messagesAdapter.getItems().size() > 0) {
                                if (pageNo != 0)
                                    messagesAdapter.addToEnd(messages, false);
                                else {
                                    messagesAdapter.clear();
                                    messagesAdapter.addToEnd(messages, false);
                                }
                            } else
                                messagesAdapter.addToEnd(messages, false);
                        } else {
                            messagesList.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (Throwable t) {
                        Log.e("Exception", t.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ChatResponseVo> call, Throwable t) {
                    try {
                        // Network failure shows the generic error dialog; the list keeps its
                        // current state.
                        showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                    } catch (Throwable th) {
                        Log.e("Exception", th.getMessage());
                    }
                }
            });
        } catch (Throwable th) {
            Log.e("Exception", th.getMessage());
        }


    }

    /**
     * Creates a new adapter on each call and sets it on messagesList, which is how a conversation
     * switch drops the old messages. Each custom type pairs incoming and outgoing holders and
     * layouts and uses hasContentFor as its checker.
     */
    private void initAdapter() {
        MessageHolders holdersConfig = new MessageHolders()
                .setIncomingTextLayout(R.layout.item_custom_incoming_text_message)
                .setOutcomingTextLayout(R.layout.item_custom_outcoming_text_message)
                .setIncomingImageLayout(R.layout.item_custom_incoming_image_message)
                .setOutcomingImageLayout(R.layout.item_custom_outcoming_image_message)
                .registerContentType(
                        CONTENT_TYPE_VOICE,
                        IncomingVoiceMessageViewHolder.class,
                        R.layout.item_custom_incoming_voice_message,
                        OutcomingVoiceMessageViewHolder.class,
                        R.layout.item_custom_outcoming_voice_message,
                        this)
                .registerContentType(
                        CONTENT_TYPE_SMART_ADDRESS,
                        IncomingSmartAddressViewHolder.class,
                        R.layout.item_custom_incoming_smart_address_message,
                        OutcomingSmartAddressViewHolder.class,
                        R.layout.item_custom_outcoming_smart_address_message,
                        this)
                .registerContentType(
                        CONTENT_TYPE_VIDEO,
                        IncomingVideoMessageViewHolder.class,
                        R.layout.item_custom_incoming_video_message,
                        OutcomingVideoMessageViewHolder.class,
                        R.layout.item_custom_outcoming_video_message,
                        this);
        // The adapter's own id is senderId, so only messages whose ChatUser id is "0" render on
        // the outgoing side.
        messagesAdapter = new MessagesListAdapter<>(senderId, holdersConfig, imageLoader);
        messagesAdapter.enableSelectionMode(this);
        messagesAdapter.setLoadMoreListener(this);


        // Tapping a message opens a viewer by type. Video (2) and image (4) open the media
        // fragment with their URL, audio (3) opens the audio fragment with the voice URL, and
        // smart address (5) opens the map with the whole message. Text (1) does nothing.
        messagesAdapter.setOnMessageViewClickListener(new MessagesListAdapter.OnMessageViewClickListener<SendMessageVo>() {
            @Override
            public void onMessageViewClick(View view, final SendMessageVo sendMessageVo) {
                // message types: 2 video, 3 audio, 4 image, 5 smart address
                MediaDataVo mediaData = new MediaDataVo();
                if (sendMessageVo.getType() == 2) {
                    mediaData.setType(2);
                    mediaData.setPath(sendMessageVo.getVideo().getVideoUrl());
                    FragmentController.addShowMediaFragment(getActivity(), mediaData);

                } else if (sendMessageVo.getType() == 3) {
                    mediaData.setType(3);
                    mediaData.setPath(sendMessageVo.getVoice().getUrl());
                    FragmentController.addAudioFragment(getActivity(), sendMessageVo.getVoice().getUrl());
                } else if (sendMessageVo.getType() == 4) {
                    mediaData.setType(4);
                    mediaData.setPath(sendMessageVo.getImageUrl());
                    FragmentController.addShowMediaFragment(getActivity(), mediaData);
                } else if (sendMessageVo.getType() == 5) {
                    mediaData.setType(5);
                    mediaData.setPath(sendMessageVo.getImageUrl());
                    FragmentController.addSmartAddressMapFragment(getActivity(), sendMessageVo, 2);
                }

            }
        });
        messagesList.setAdapter(messagesAdapter);
    }

    /**
     * ChatKit calls this for each registered type to decide whether a message uses that custom
     * holder. For example, a voice message whose URL is "" returns false and falls back to the
     * default layouts. Unregistered types return false.
     */
    @Override
    public boolean hasContentFor(SendMessageVo message, byte type) {
        switch (type) {
            case CONTENT_TYPE_VOICE:
                return message.getVoice() != null
                        && message.getVoice().getUrl() != null
                        && !message.getVoice().getUrl().isEmpty();
            case CONTENT_TYPE_VIDEO:
                return message.getVideo() != null
                        && message.getVideo().getVideoUrl() != null
                        && !message.getVideo().getVideoUrl().isEmpty();
            case CONTENT_TYPE_SMART_ADDRESS:
                return message.getSmartAddress() != null
                        && message.getSmartAddress().getAddressId() != null;
        }
        return false;
    }

    /**
     * The pollers touch views and the adapter, so all three stop when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shutDownSchedular();
        shutDownChatSchedular();
        shutDownMembersSchedular();
    }

    /**
     * Layout manager for the member strip. It catches IndexOutOfBoundsException from a layout
     * pass, logs it and skips that pass, and returning false from supportsPredictiveItemAnimations
     * turns off the predictive pre-layout pass.
     */
    class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean b) {
            super(context, orientation, b);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("TAG", "meet a IOOBE in RecyclerView");
            }
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    /**
     * Single handler for the input-bar and header buttons; each case either opens a capture or
     * picker screen and sets the state that onResume or onActivityResult reads back, or sends a
     * message directly.
     */
    @OnClick({R.id.ivSmartAddress, R.id.ivAudio, R.id.ivImageGallery, R.id.ivVideoGallery, R.id.ivInviteFriends, R.id.ivVideo, R.id.ivSend, R.id.ivCamera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAudio:
                // The recording path is the app's external pictures folder plus "/<current
                // millis>.mp3". The recorder fragment writes there, and onResume picks it up
                // through isFromAudio.
                isFromAudio = true;
                audioFileName = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                audioFileName += "/" + System.currentTimeMillis() + ".mp3";
                FragmentController.addAudioFragment(getActivity(), audioFileName);
                break;
            case R.id.ivSmartAddress:
                ((MainActivity) getActivity()).hideTopLayout();
                // The address list fragment is added first and the list is reset. The fetch then
                // runs, and its callback finds that fragment by tag when the list arrives.
                mSmartAddresses = new ArrayList<>();
                FragmentController.addMyAddressListFragment(getActivity(), 2);
                getMyAddress();
                break;
            case R.id.ivCamera:
                // Camera photo: code 3, a file path from Utility, and the flag that makes onResume
                // crop the result.
                cameraMedia = 3;
                isFromImage = true;
                imageFile = Utility.getImageFilePath(context);
                FragmentController.addCameraFragment(getActivity(), imageFile);
                break;
            case R.id.ivImageGallery:
                // The gallery code is stored before the permission check so that openGalleryIntent
                // can pass it on later; 2 picks images.
                galleryMedia = 2;
                checkForStoragePermission();
                break;
            case R.id.ivVideoGallery:
                // Same flow as the image picker, with code 1 for videos.
                galleryMedia = 1;
                checkForStoragePermission();
                break;
            case R.id.ivInviteFriends:
                // Inviting needs the members adapter from a members response; before that arrives,
                // the tap only logs the event.
                logEventWithFirebase(getString(R.string.event_invite_friend_in_conversation), getString(R.string.chat_screen));
                if (membersAdapter != null)
                    FragmentController.addChooseFriendsFragment(getActivity(), 12, "", membersAdapter.getGroupMembers());
                break;
            case R.id.ivVideo:
                // Video recording: code 4. The returned file name is appended directly to the
                // external pictures folder path to form imageFile, while the video fragment
                // receives only the name.
                cameraMedia = 4;
                isFromVideo = true;
                String fileNameString = Utility.getVideoFileName(context);
                imageFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + fileNameString;
                FragmentController.addVideoFragment(getActivity(), fileNameString);
                break;
            case R.id.ivSend:
                // Text send: the message is built and shown at once with a timestamp of now and
                // two random ids, then posted. The box is cleared only after the post has been
                // queued. The bubble shows untrimmed text while the server gets the trimmed text.
                try {
                    if (Utility.isNetConnected()) {
                        if (!etInputBox.getText().toString().trim().isEmpty()) {
                            SendMessageVo messageVo = new SendMessageVo();
                            messageVo.setType(1);
                            messageVo.setMessageSentById(getRandomId());
                            messageVo.randomId = getRandomId1();
                            messageVo.setChatUser(new ChatUser(senderId, userName, userImageUrl, false));
                            messageVo.setMessage(etInputBox.getText().toString());
                            messageVo.setCreatedAt(new Date().getTime());
                            messagesAdapter.addToStart(messageVo, true);
                            logEventForSendMessage(getString(R.string.chat_screen), getString(R.string.event_type_text));
                            callSendMessageAPI(etInputBox.getText().toString().trim(), mConversationId, messageVo.getId(), false, false, 1, null, 0, messageVo);
                            etInputBox.setText("");
                        }
                    } else {
                        // When offline nothing is added and the activity shows its network alert.
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
        }
    }

    /**
     * Latest smart addresses from the server; reset to an empty list each time the address button
     * is tapped.
     */
    private ArrayList<MyAddressResponceVo.SmartAddresses> mSmartAddresses;

    /**
     * Loads the user's smart addresses behind a progress dialog. A non-empty list is pushed into
     * MyAddressListFragment only while that fragment is in front; an empty list leaves it
     * unchanged.
     */
    public void getMyAddress() {
        try {
            if (HttpConnection.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class).getSmartAddressList().enqueue(new Callback<MyAddressResponceVo>() {
                    @Override
                    public void onResponse(Call<MyAddressResponceVo> call, Response<MyAddressResponceVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // Any non-successful response, or one with no body, shows the generic
                            // error dialog after the progress dialog is dismissed.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                mSmartAddresses = response.body().getSmartAddresses();
                                if ((mSmartAddresses.size() > 0) && FragmentController.getFrontFragmentTag(getActivity()).equals("myAddressListFragment")) {
                                    Fragment fragment = FragmentController.getFragmentByTag(getActivity(), "myAddressListFragment");
                                    if (fragment instanceof MyAddressListFragment) {
                                        ((MyAddressListFragment) fragment).updateData(mSmartAddresses);
                                    }
                                }
                            } else
                                showDialog(getActivity(), getString(R.string.app_name), getActivity().getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MyAddressResponceVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });

            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Delegates to the hosting BaseActivity; without an activity the request is dropped.
     */
    private void checkForStoragePermission() {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).checkForStoragePermission();
    }

    /**
     * Sends the cropped image as type 4, marked as uploading so the bubble shows progress. Any
     * text left in the input box goes with it, and the box is not cleared. callSendMessageAPI
     * later queues the file for upload.
     */
    private void sentImageMessage(String path) {
        try {
            if (Utility.isNetConnected()) {
                SendMessageVo messageVo = new SendMessageVo();
                messageVo.setMessageSentById(getRandomId());
                messageVo.setType(4);
                messageVo.setCreatedAt(new Date().getTime());
                messageVo.setUploading(true);
                messageVo.randomId = getRandomId1();
                messageVo.setChatUser(new ChatUser(senderId, userName, userImageUrl, false));
                messageVo.setImage(new SendMessageVo.Image(path));
                messageVo.setCreatedAt(new Date().getTime());
                messagesAdapter.addToStart(messageVo, true);
                logEventForSendMessage(getString(R.string.chat_screen), getString(R.string.event_type_image));
                callSendMessageAPI(etInputBox.getText().toString().trim(), mConversationId, messageVo.getId(), false, false, 4, path, 0, messageVo);
            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread because it adds to the adapter and changes views. The video carries
     * the mediaVideoDefault marker as its thumbnail, so the image loader shows the video
     * placeholder until the upload finishes.
     */
    private void sentVideoMessage(String path) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Utility.isNetConnected()) {
                        int duration = getMediaDuration(path);
                        SendMessageVo messageVo = new SendMessageVo();
                        messageVo.setMessageSentById(getRandomId());
                        messageVo.setType(2);
                        messageVo.setUploading(true);
                        messageVo.randomId = getRandomId1();
                        messageVo.setCreatedAt(new Date().getTime());
                        messageVo.setChatUser(new ChatUser(senderId, userName, userImageUrl, false));
                        messageVo.setVideo(new SendMessageVo.Video(path, "mediaVideoDefault", duration));
                        messagesAdapter.addToStart(messageVo, true);
                        // Hides the trimmer and shows the input bar again now that the trimmed
                        // video has been handed off.
                        makeBottomViewVisible();
                        logEventForSendMessage(getString(R.string.chat_screen), getString(R.string.event_type_video));
                        callSendMessageAPI(etInputBox.getText().toString().trim(), mConversationId, messageVo.getId(), false, false, 2, path, 0, messageVo);
                    } else {
                        ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the recording as a type 3 message with empty text and the measured duration, marked as
     * uploading. When offline nothing happens and no alert is shown.
     */
    private void setAudioMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Utility.isNetConnected()) {
                        int duration = getMediaDuration(audioFileName);
                        SendMessageVo messageVo = new SendMessageVo();
                        messageVo.setMessage("");
                        messageVo.setMessageSentById(getRandomId());
                        messageVo.setUploading(true);
                        messageVo.setType(3);
                        messageVo.setCreatedAt(new Date().getTime());
                        messageVo.setChatUser(new ChatUser(senderId, userName, userImageUrl, false));
                        messageVo.setMessage("");
                        messageVo.randomId = getRandomId1();
                        messageVo.setVoice(new SendMessageVo.Voice(audioFileName, duration));
                        messagesAdapter.addToStart(messageVo, true);
                        logEventForSendMessage(getString(R.string.chat_screen), getString(R.string.event_type_audio));
                        callSendMessageAPI("", mConversationId, messageVo.getId(), false, false, 3, audioFileName, duration, messageVo);
                        isFromAudio = false;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores a pending row (status false) keyed by the server message id and carrying the local
     * media path for its type. Starting the scheduler makes UpdateMediaData pick the row up within
     * the next delay.
     */
    private void addDataToQueue(SendMessageVo sendMessageVo, String messageRandomUniqueId) {
        QueueVo queue = new QueueVo();
        queue.setMessageId(sendMessageVo.getMessageId());
        queue.setMessageRandomUniqueId(messageRandomUniqueId);
        queue.setType(sendMessageVo.getType());
        queue.setConversationId(mConversationId);
        queue.setStatus(false);
        switch (sendMessageVo.getType()) {
            case 2:
                queue.setLocalURL(sendMessageVo.getVideo().getVideoUrl());
                break;
            case 3:
                queue.setLocalURL(sendMessageVo.getVoice().getUrl());
                break;
            case 4:
                queue.setLocalURL(sendMessageVo.getImageUrl());
                break;
        }
        appDatabase.queueDao().inertQueue(queue);
        startSchedular();
    }

    /**
     * Adds a received message only if it belongs to the open conversation. Its createdAt is
     * replaced with the current time, and its media object is rebuilt from mediaUrl with duration
     * 0.
     */
    public void addLastChatMessage(SendMessageVo sendMessageVo) {
        if (messagesAdapter != null && sendMessageVo.getConversationId().equals(mConversationId)) {
            sendMessageVo.setCreatedAt(new Date().getTime());
            switch (sendMessageVo.getType()) {
                case 2:
                    sendMessageVo.setVideo(new SendMessageVo.Video(sendMessageVo.getMediaUrl(), "mediaVideoDefault", 0));
                    break;
                case 3:
                    sendMessageVo.setVoice(new SendMessageVo.Voice(sendMessageVo.getMediaUrl(), 0));
                    break;
                case 4:
                    // An image with no media URL gets the mediaImageDefault marker so the loader
                    // shows the image placeholder.
                    sendMessageVo.setImage(new SendMessageVo.Image(sendMessageVo.getMediaUrl() != null ? sendMessageVo.getMediaUrl() :
                            "mediaImageDefault"));
                    break;
                case 5:
                    sendMessageVo.setSmartAddress(new SendMessageVo.SmartAddress(sendMessageVo.getSmartaddressid()));
                    break;
            }
            // When isBottomReached() returns 1 or less, the list scrolls to the new message;
            // otherwise it is inserted at the start without scrolling.
            if (messagesList.isBottomReached() <= 1) {
                messagesAdapter.addToStart(sendMessageVo, true);
            } else {
                messagesAdapter.addToStart(sendMessageVo, false);
            }
        }
    }

    /**
     * Parses a JSON message payload. From a push, a message for another conversation switches the
     * screen to that conversation instead of adding it. Other sources add the message directly.
     */
    public void addLastChatMessage(String responseString, boolean isFromPusher) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // The message object is nested under "pelriDorPayload". A missing key throws
            // JSONException, which is logged and ignored.
            SendMessageVo sendMessageVo = new Gson().fromJson(jsonObject.getJSONObject("pelriDorPayload").toString(), SendMessageVo.class);
            if (isFromPusher) {
                // Switching writes the new id to preferences, re-arms loadPageFirst and builds a
                // fresh adapter. getAllMembers then reads the new id and reloads page 0.
                if (!sendMessageVo.conversationId.equalsIgnoreCase(mConversationId)) {
                    AppSetting.setStringSharedPref(getActivity(), "ConversionId", sendMessageVo.conversationId);
                    loadPageFirst = true;
                    initAdapter();
                    getAllMembers();
                } else if (messagesAdapter != null) {
                    // Duplicate check against the top item only: the push is added when the list
                    // is empty or its newest message has a different conversationMessageId.
                    if (messagesAdapter.getItems().isEmpty()
                            || !TextUtils.equals(((SendMessageVo) (messagesAdapter.getItems().get(0)).item).getConversationMessageId(), sendMessageVo.conversationMessageId)) {
                        // Sender id "0" puts the user's own messages on the outgoing side and "1"
                        // puts everyone else's on the incoming side.
                        sendMessageVo.setChatUser(new ChatUser(sendMessageVo.messageSentById.equals(mUserId) ? "0" : "1", sendMessageVo.userName, sendMessageVo.profileImage, false));
                        addLastChatMessage(sendMessageVo);
                    }
                }
            } else {
                sendMessageVo.setChatUser(new ChatUser(sendMessageVo.messageSentById.equals(mUserId) ? "0" : "1", sendMessageVo.userName, sendMessageVo.profileImage, false));
                addLastChatMessage(sendMessageVo);
            }
        } catch (JSONException e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    /**
     * Called from outside once capture can start; passes the code stored by the last camera
     * button.
     */
    public void openCameraIntent() {
        openCameraIntentBase(cameraMedia);
    }


    /**
     * Overload that supplies the code stored by the last gallery button.
     */
    public void openGalleryIntent() {
        openGalleryIntent(galleryMedia);
    }

    /**
     * Trim success: closes the progress dialog, restores the tabs and sends the trimmed file's URI
     * as a video message.
     */
    @Override
    public void getResult(Uri uri) {
        mProgressDialog.cancel();
        showTabs(true);
        sentVideoMessage(uri.toString());

    }

    /**
     * No-op once detached; otherwise asks MainActivity to show or hide its tabs.
     */
    private void showTabs(boolean show) {
        if (getActivity() != null)
            ((MainActivity) getActivity()).showTabs(show);
    }

    /**
     * Trim cancelled: tears down the trimmer and restores tabs and the input bar without sending.
     */
    @Override
    public void cancelAction() {
        mProgressDialog.cancel();
        mVideoTrimmer.destroy();
        showTabs(true);
        makeBottomViewVisible();
    }

    /**
     * Trim error: restores the same UI as a cancel but leaves the trimmer view to be hidden by
     * makeBottomViewVisible.
     */
    @Override
    public void onError(String message) {
        showTabs(true);
        mProgressDialog.cancel();
        makeBottomViewVisible();
    }

    /**
     * Trimming view, shown in place of the input bar by startTrimActivity.
     */
    @BindView(R.id.trimmer)
    K4LVideoTrimmer mVideoTrimmer;

    /**
     * Runs on the UI thread because trim callbacks may arrive off it.
     */
    private void makeBottomViewVisible() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoTrimmer.setVisibility(View.GONE);
                rlInput.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Routes picker and crop results by request code: 1 is a gallery video, 11 a gallery image, 33
     * the camera photo and 22 the uCrop output. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    final String fileString = FileUtils.getPath(getActivity(), selectedUri);
                    if (fileString != null) {
                        // Size gate: for example, a 45 MB video goes to the trimmer, while a 75 MB
                        // one shows the alert filled with 60.
                        if (getFileSizeInMB(fileString) < 60) {
                            startTrimActivity(FileUtils.getPath(context, selectedUri));
                        } else {
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.video_size_alert, 60), Constants.NO_ACTION, null);
                        }
                    } else {
                        showDialog(getActivity(), getString(R.string.app_name), getString(R.string.video_not_found_alert), Constants.NO_ACTION, null);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 11
                    || requestCode == 33) {
                // Code 33 crops the file the camera wrote, through imageFilePath; code 11 crops
                // the URI the picker returned.
                Uri selectedUri = requestCode == 33 ? imageFilePath : data.getData();
                if (selectedUri != null) {
                    startCrop(selectedUri);
                } else {
                    Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 22) {
                // The crop output URI is sent as the image message path.
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    sentImageMessage(resultUri.toString());
                } else {
                    Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Crops into the app cache dir as "<millis>.png" with the base configurations applied, and
     * starts uCrop with request code 22 so the result returns to onActivityResult.
     */
    private void startCrop(Uri uri) {
        String timeImage = String.valueOf(System.currentTimeMillis()) + ".png";
        Uri destinationUri = Uri.fromFile(new File(context.getCacheDir(), timeImage));
        UCrop uCrop = UCrop.of(uri, destinationUri);
        uCrop = basisConfig(uCrop);
        uCrop = advancedConfig(uCrop);
        uCrop.start(getActivity(), 22);
    }

    /**
     * Hides the tabs and input bar and shows the trimmer before loading the video, so only the
     * trimmer controls are on screen.
     */
    private void startTrimActivity(String path) {
        showTabs(false);
        mVideoTrimmer.setVisibility(View.VISIBLE);
        rlInput.setVisibility(View.GONE);
        loadTrimmer(path);
    }

    /**
     * Creates the non-cancelable trimming dialog, then configures the trimmer with a maximum
     * duration of 10, this fragment as both listeners, and the path parsed as a URI.
     */
    private void loadTrimmer(String timeImage) {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.trimming_progress));

        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration(10);
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnK4LVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(timeImage));
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }


    /**
     * Sends a chosen smart address as type 5. The bubble is shown first, then the address id goes
     * to the server; the type keeps it out of the upload queue.
     */
    public void callSendMessageAPI(MyAddressResponceVo.SmartAddresses smartAddresses) {
        SendMessageVo messageVo = new SendMessageVo();
        messageVo.setType(5);
        messageVo.setMessageSentById(getRandomId());
        messageVo.setChatUser(new ChatUser(senderId, userName, userImageUrl, false));
        messageVo.setSmartAddress(new SendMessageVo.SmartAddress(smartAddresses.getId()));
        messageVo.setCreatedAt(new Date().getTime());
        logEventForSendMessage(getString(R.string.map_screen), getString(R.string.event_type_text));
        messagesAdapter.addToStart(messageVo, true);
        callSendMessageAPI("", mConversationId, messageVo.getId(), false, false, 5, audioFileName, 0, messageVo, smartAddresses.getId());
    }


    /**
     * Overload for every type except smart address; it forwards a null smart-address id.
     */
    public void callSendMessageAPI(final String msg, final String conversationId, String messageRandomUniqueId, boolean isBroadcast, boolean fromAutoReply, int type, final String path, final int duration, final SendMessageVo messageVo) {
        callSendMessageAPI(msg, conversationId, messageRandomUniqueId, isBroadcast, fromAutoReply, type, path, duration, messageVo, null);
    }

    /**
     * Posts a message body built separately from the displayed bubble. On success the bubble
     * receives the server message id, which lets callChatHistory recognise it and not add it
     * twice. Media types then get a queue row for the upload.
     */
    public void callSendMessageAPI(final String msg, final String conversationId, final String messageRandomUniqueId, boolean isBroadcast, boolean fromAutoReply, final int type, final String path, final int duration, final SendMessageVo messageVo, final String smartAddressId) {
        try {
            if (Utility.isNetConnected()) {
                // An empty conversation id is reported to the user as a conversation ended by the
                // server, and no request is made.
                if (conversationId != null && !conversationId.isEmpty()) {
                    final SendMessageVo mMessages = new SendMessageVo();
                    mMessages.setMessage(msg);
                    mMessages.setType(type);
                    mMessages.setSmartaddressid(smartAddressId);
                    mMessages.setBroadcast(isBroadcast);
                    ApiClient.getInstance().getClientWithHeaderV3(getActivity()).create(ApiInterface.class).sendMessageNew(conversationId, mMessages).enqueue(new Callback<SendMessageVo>() {
                        @Override
                        public void onResponse(Call<SendMessageVo> call, Response<SendMessageVo> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    // When the server reports the conversation ended, the keyboard
                                    // is hidden and its message is shown with dialog action 17.
                                    if (!response.body().isConversationEnd) {
                                        mMessages.setConversationId(conversationId);
                                        messageVo.setConversationMessageId(response.body().getMessageId());
                                        messagesAdapter.update((messageVo));
                                        // The request object is reused as queue input:
                                        // conversation id, sender and server message id are filled
                                        // in, then the local media object is attached by type.
                                        mMessages.setMessageSentById(mUserId);
                                        // text (1) and smart address (5) messages have no media to upload
                                        if (type != 1 && type != 5) {
                                            // For video the thumbnail is a fixed URL; for voice
                                            // the path and duration are kept; for an image only
                                            // the path.
                                            mMessages.setMessageId(response.body().getMessageId());
                                            switch (type) {
                                                case 2:
                                                    mMessages.setVideo(new SendMessageVo.Video(path, "http://i.imgur.com/Qn9UesZ.png", duration));
                                                    break;
                                                case 3:
                                                    mMessages.setVoice(new SendMessageVo.Voice(path, duration));
                                                    break;
                                                case 4:
                                                    mMessages.setImage(new SendMessageVo.Image(path));
                                                    break;
                                            }
                                            addDataToQueue(mMessages, messageRandomUniqueId);
                                        }
                                    } else {
                                        hideKeyboard();
                                        showDialog(getActivity(), getString(R.string.app_name), response.body().message, 17, null);
                                    }
                                } else {
                                    // For a non-successful response the error body is parsed for
                                    // its message and shown in the dialog.
                                    showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                                }
                            } catch (Throwable e) {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                CustomLogHandler.printErrorlog(e);
                            }

                        }

                        @Override
                        public void onFailure(Call<SendMessageVo> call, Throwable t) {
                            CustomLogHandler.printErrorlog(t);
                            try {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            } catch (Throwable th) {
                                if (getActivity() != null)
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                CustomLogHandler.printErrorlog(th);
                            }
                        }
                    });
                } else {
                    ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), "Conversation is automatically ended by server.", Constants.NO_ACTION, null);
                }
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
            CustomLogHandler.printErrorlog(t);
        }
    }

    private void uploadMedia(QueueVo queueVo) {
        if (getActivity() != null) {
            try {
                ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                File file;
                if (!queueVo.getLocalURL().contains("content://") && !queueVo.getLocalURL().contains("file:///")) {
                    file = new File(queueVo.getLocalURL());
                } else {
                    file = new File(Utility.getPath(context, Uri.parse(queueVo.getLocalURL())));
                }
                RequestBody requestBody;
                if (queueVo.getType() == 3) {
                    requestBody = RequestBody.create(MediaType.parse("audio/*"), file);
                } else if (queueVo.getType() == 2) {
                    requestBody = RequestBody.create(MediaType.parse("video/*"), file);
                } else {
                    requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                }

                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                RequestBody.create(MediaType.parse("messageId"), queueVo.getMessageId());
                apiInterface.uploadMedia(fileToUpload, queueVo.getMessageId()).enqueue(new Callback<MediaResponse>() {
                    @Override
                    public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {

                        // On success the bubble found by random unique id stops showing progress.
                        // Voice and video switch to the server URL, while images keep their local
                        // URI. The row is then deleted, and deleting restarts the scheduler for
                        // the next row.
                        if (response.body() != null && response.isSuccessful()) {
                            try {
                                updateMessageVo = messagesAdapter.getMessagePositionById1(queueVo.getMessageRandomUniqueId());
                                if (updateMessageVo != null) {
                                    updateMessageVo.setUploading(false);
                                    switch (queueVo.getType()) {
                                        case 3:
                                            if (updateMessageVo.getVoice() != null)
                                                updateMessageVo.getVoice().setUrl(response.body().getMediaUrl());
                                            break;
                                        case 2:
                                            if (updateMessageVo.getVideo() != null)
                                                updateMessageVo.getVideo().setVideoUrl(response.body().getMediaUrl());
                                            break;
                                    }
                                    messagesAdapter.update(updateMessageVo);
                                }
                                deleteQueueData(queueVo.getMessageId());
                            } catch (Exception e) {
                                // If updating the bubble throws, the row is marked failed (status
                                // true) so that fetchFirstRow(false) no longer returns it, and the
                                // bubble shows a failed upload.
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                queueVo.setStatus(true);
                                appDatabase.queueDao().updateQueueData(queueVo);
                                if (updateMessageVo != null)
                                    failedUpload(updateMessageVo);
                                startSchedular();
                                CustomLogHandler.printErrorlog(e);
                            }

                        } else {
                            // Retry rule, shared with the failure and exception paths: below 3 the
                            // counter is raised and the row stays pending. With a counter starting
                            // at 0, a file gets four attempts before the row and bubble are marked
                            // failed.
                            if (queueVo.getUploadCounter() < 3) {
                                queueVo.setUploadCounter(queueVo.getUploadCounter() + 1);
                                appDatabase.queueDao().updateQueueData(queueVo);
                                startSchedular();
                            } else {
                                updateMessageVo = messagesAdapter.getMessagePositionById1(queueVo.getMessageRandomUniqueId());
                                queueVo.setStatus(true);
                                appDatabase.queueDao().updateQueueData(queueVo);
                                failedUpload(updateMessageVo);
                                startSchedular();
                            }
                            try {
                                // The progress dialog is dismissed only on this non-successful
                                // path.
                                ActivityHelper.dismissProgressDialog();
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MediaResponse> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                        if (queueVo.getUploadCounter() < 3) {
                            queueVo.setUploadCounter(queueVo.getUploadCounter() + 1);
                            appDatabase.queueDao().updateQueueData(queueVo);
                            startSchedular();
                        } else {
                            updateMessageVo = messagesAdapter.getMessagePositionById1(queueVo.getMessageRandomUniqueId());
                            queueVo.setStatus(true);
                            appDatabase.queueDao().updateQueueData(queueVo);
                            failedUpload(updateMessageVo);
                            startSchedular();
                        }
                    }
                });
            } catch (Throwable t) {
                CustomLogHandler.printErrorlog(t);
                if (queueVo.getUploadCounter() < 3) {
                    queueVo.setUploadCounter(queueVo.getUploadCounter() + 1);
                    appDatabase.queueDao().updateQueueData(queueVo);
                    startSchedular();
                } else {
                    updateMessageVo = messagesAdapter.getMessagePositionById1(queueVo.getMessageRandomUniqueId());
                    queueVo.setStatus(true);
                    appDatabase.queueDao().updateQueueData(queueVo);
                    failedUpload(updateMessageVo);
                    startSchedular();
                }
            }


        }
    }

    /**
     * Null-tolerant because the bubble may no longer be in the adapter; otherwise it shows the
     * failed-upload state instead of progress.
     */
    public void failedUpload(SendMessageVo messageVo) {
        if (messageVo != null) {
            messageVo.setUploading(false);
            messageVo.setUploadFail(true);
            messagesAdapter.update(messageVo);
        }
    }

    /**
     * Reopens the queue gate on every call but builds a new executor only when none is running, so
     * callbacks can call it freely.
     */
    public void startSchedular() {
        isResponseOut = true;
        if (scheduler == null || scheduler.isShutdown()) {
            setWSSchedular();
        }
    }

    /**
     * Starts member polling only if it is not already running.
     */
    public void startChatUsersSchedular() {
        if (schedulerUsers == null || schedulerUsers.isShutdown()) {
            setWSSchedularChatUser();
        }
    }

    /**
     * Starts chat polling only if it is not already running.
     */
    public void startChatSchedular() {
        if (schedulerChat == null || schedulerChat.isShutdown()) {
            setWSSchedularChat();
        }
    }

    /**
     * Moves member refreshing from the scheduler thread to the main thread: the background step
     * does nothing, and onPostExecute calls getAllMembers.
     */
    public class UpdateChatUsers extends AsyncTask<Void, Void, QueueVo> {

        @Override
        protected QueueVo doInBackground(Void... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(QueueVo status) {
            getAllMembers();
            super.onPostExecute(status);
        }
    }

    /**
     * Cleared each time chat polling starts and set after each successful history poll.
     */
    private boolean isFirstStart = false;

    /**
     * Launches a member refresh every 5 seconds with no gate, so every tick starts one regardless
     * of earlier requests.
     */
    public void setWSSchedularChatUser() {
        schedulerUsers = Executors.newSingleThreadScheduledExecutor();
        schedulerUsers.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                new UpdateChatUsers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, LOOPING_TIME_IN_MILLI, LOOPING_TIME_IN_MILLI, TimeUnit.MILLISECONDS);
    }

    /**
     * Resets the gate before starting. Each 1-second tick starts UpdateChat only if the previous
     * poll has reopened isChatResponseOut.
     */
    public void setWSSchedularChat() {
        isFirstStart = false;
        isChatResponseOut = true;
        schedulerChat = Executors.newSingleThreadScheduledExecutor();
        schedulerChat.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (isChatResponseOut) {
                    isChatResponseOut = false;
                    new UpdateChat().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }, LOOPING_TIME_IN__CHAT_MILLI, LOOPING_TIME_IN__CHAT_MILLI, TimeUnit.MILLISECONDS);
    }

    /**
     * Each 5-second tick starts UpdateMediaData only when isResponseOut is open, so at most one
     * queued upload is in flight.
     */
    public void setWSSchedular() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (isResponseOut) {
                    isResponseOut = false;
                    new UpdateMediaData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }, LOOPING_TIME_IN_MILLI, LOOPING_TIME_IN_MILLI, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the history poll off the scheduler thread. Offline, it reopens the gate right away so
     * the next tick tries again.
     */
    public class UpdateChat extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                if (Utility.isNetConnected()) {
                    callChatHistory();
                } else {
                    isChatResponseOut = true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Polls history page 1 (10 messages) and merges it into the list by conversationMessageId.
     * Messages not found are added via addLastChatMessage, except the join prompt and those with
     * null text; messages found are re-rendered through update.
     */
    private void callChatHistory() {
        try {
            ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class).getChatHistory(mConversationId, 1, 10).enqueue(new Callback<ChatResponseVo>() {
                @Override
                public void onResponse(Call<ChatResponseVo> call, Response<ChatResponseVo> response) {
                    try {
                        // The gate is reopened before any processing, so an exception later in
                        // this handler does not stop polling.
                        isChatResponseOut = true;
                        if (response.isSuccessful() && response.body() != null && response.body().getMessages() != null) {
                            List<MessagesListAdapter.Wrapper> list = messagesAdapter.getItems();
                            CustomLogHandler.printDebuglog("====", "==== contains" + list.size());
                            List<SendMessageVo> responseList = response.body().getMessages();
                            // Each addToStart puts its item on top, so the server order is
                            // reversed first. For example, [X, Y] becomes [Y, X]: Y is added
                            // first, then X ends up on top.
                            Collections.reverse(responseList);
                            for (SendMessageVo messageVo : responseList) {
                                boolean contains = false;
                                SendMessageVo sendMessageVo1 = null;
                                for (MessagesListAdapter.Wrapper wrapper : list) {
                                    // Items with an empty conversationMessageId never match, so
                                    // such messages are treated as new.
                                    if (wrapper.item instanceof SendMessageVo && !TextUtils.isEmpty(((SendMessageVo) wrapper.item).conversationMessageId) && !TextUtils.isEmpty(messageVo.conversationMessageId) && ((SendMessageVo) wrapper.item).conversationMessageId.equals(messageVo.conversationMessageId)) {
                                        sendMessageVo1 = ((SendMessageVo) wrapper.item);
                                        contains = true;
                                        break;
                                    }
                                }
                                if (!contains) {
                                    CustomLogHandler.printDebuglog("CHAT YOGOE", "==== FOUND +++++++" + messageVo.message);
                                    if (messageVo.message != null && !messageVo.message.equals("Tap to Join conversation.")) {
                                        messageVo.setChatUser(new ChatUser(messageVo.messageSentById.equals(mUserId) ? "0" : "1", messageVo.userName, messageVo.profileImage, false));
                                        addLastChatMessage(messageVo);
                                    }
                                } else {
                                    if (sendMessageVo1 != null)
                                        messagesAdapter.update(sendMessageVo1);
                                }
                            }
                            isFirstStart = true;
                        }
                    } catch (Throwable t) {
                        Log.e("Exception", t.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ChatResponseVo> call, Throwable t) {
                    isChatResponseOut = true;
                }
            });
        } catch (Throwable th) {
            Log.e("Exception", th.getMessage());
        }

    }

    /**
     * Deletes the finished row by server message id and restarts the scheduler so the next pending
     * row is picked up.
     */
    private void deleteQueueData(String messageId) {
        appDatabase.queueDao().deleteQueueData(messageId);
        startSchedular();
    }

    /**
     * One upload-queue step. The oldest pending row is read off the main thread, and onPostExecute
     * starts its upload on the main thread.
     */
    public class UpdateMediaData extends AsyncTask<Void, Void, QueueVo> {

        @Override
        protected QueueVo doInBackground(Void... strings) {
            try {
                if (Utility.isNetConnected()) {
                    // Reads the oldest pending row (status false) off the main thread. A null
                    // result in onPostExecute with the gate still closed means the queue is empty.
                    return appDatabase.queueDao().fetchFirstRow(false);
                } else {
                    isResponseOut = true;
                }
            } catch (Throwable t) {
                CustomLogHandler.printErrorlog(t);
            }

            return null;
        }

        @Override
        protected void onPostExecute(QueueVo status) {
            // Three cases: a row starts an upload; no row with the gate still closed means the
            // queue is empty, so the scheduler shuts down; no row with the gate open means the
            // device was offline, so polling continues.
            if (status != null) {
                uploadMedia(status);
            } else if (!isResponseOut) {
                shutDownSchedular();
            }
            super.onPostExecute(status);
        }
    }


    /**
     * Entry point to show a conversation. It updates the group flag and re-arms loadPageFirst. If
     * the stored id changed, it adopts that id, hides the member strip and builds a new adapter
     * before fetching members; either way the members response reloads page 0.
     */
    public void getChatMessages(boolean chatIsGroup) {
        this.chatIsGroup = chatIsGroup;
        loadPageFirst = true;
        CustomLogHandler.printDebuglog("TAG GSDD", "=====> conversation changed ? " + AppSetting.getStringSharedPref(getActivity(), "ConversionId", "") + "===test===" + mConversationId);
        if (!AppSetting.getStringSharedPref(getActivity(), "ConversionId", "").equalsIgnoreCase(mConversationId)) {
            mConversationId = AppSetting.getStringSharedPref(getActivity(), "ConversionId", "");
            loadPageFirst = true;
            rvMembers.setVisibility(View.GONE);
            initAdapter();
            getAllMembers();
        } else {
            getAllMembers();
        }

    }

    /**
     * Empties the current adapter; callers must call this only after initAdapter has run.
     */
    public void clearMessages() {
        messagesAdapter.clear();
    }


    @Override
    public void onSelectionChanged(int count) {
    }

    /**
     * Fetches conversation members. Offline it does nothing. On first load it swaps the list for
     * the progress bar until loadMessages replies.
     */
    public void getAllMembers() {
        try {
            if (Utility.isNetConnected()) {
                mConversationId = AppSetting.getStringSharedPref(getActivity(), "ConversionId", "");
                if (loadPageFirst) {
                    messagesList.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class).getMembers(mConversationId).enqueue(new Callback<GetMembersResponse>() {
                    @Override
                    public void onResponse(Call<GetMembersResponse> call, Response<GetMembersResponse> response) {
                        try {
                            rvMembers.setVisibility(View.VISIBLE);
                            // First-load work runs whenever any response arrives, even a
                            // non-successful one: clear, start the queue scheduler, load page 0,
                            // and clear the flag so later member polls leave the list alone.
                            if (loadPageFirst) {
                                if (messagesAdapter != null) {
                                    messagesAdapter.clear();
                                }
                                startSchedular();
                                loadMessages(0);
                                loadPageFirst = false;
                            }
                            if (response.isSuccessful() && response.body() != null && response.body().getConversationMembers() != null && response.body().getConversationMembers().size() > 0) {
                                // Each successful response builds a new MembersAdapter; tapping a
                                // member logs the event and opens that user's profile in mode 2.
                                membersAdapter = new MembersAdapter(getActivity(), response.body().getConversationMembers(), new MembersAdapter.OnRecyclerItemClickListener() {
                                    @Override
                                    public void onViewItemClicked(PelridorUser pelridorUser) {
                                        logEventWithFirebase(getString(R.string.event_friend_profile), getString(R.string.chat_screen));
                                        Utility.openUserProfileFragment(getActivity(), pelridorUser.getUserId(), 2);
                                    }
                                });
                                checkIsOwener(response.body().getConversationMembers());
                                rvMembers.setAdapter(membersAdapter);
                            } else {
                                rvMembers.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Member polling is restarted only while this fragment is the front
                        // fragment, checked by the tag "PelriDorChatFragment".
                        if (FragmentController.isThisFragmentInFront(getActivity(), "PelriDorChatFragment") != null) {
                            startChatUsersSchedular();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetMembersResponse> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                    }
                });
            }
        } catch (Throwable t) {
            CustomLogHandler.printErrorlog(t);
        }


    }

    /**
     * The first owner in the list decides the invite icon: visible only when that owner is the
     * logged-in user and the chat is a group. With no owner in the list, the icon is left
     * unchanged.
     */
    private void checkIsOwener(List<PelridorUser> pelridorUsers) {
        if (pelridorUsers != null) {
            for (int i = 0; i < pelridorUsers.size(); i++) {
                if (pelridorUsers.get(i).isIsOwner()) {
                    if (pelridorUsers.get(i).getUserId().equals(AppSetting.getStringSharedPref(getActivity(), "userid", "")) && chatIsGroup) {
                        ivInviteFriends.setVisibility(View.VISIBLE);
                    } else {
                        ivInviteFriends.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Stops the queue and member pollers; onDestroyView has already stopped chat polling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shutDownSchedular();
        shutDownMembersSchedular();
    }

    /**
     * Stopping also halts all three pollers, mirroring onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        shutDownSchedular();
        shutDownMembersSchedular();
        shutDownChatSchedular();
    }

    /**
     * shutdownNow marks the executor shut down, which lets startSchedular build a new one on its
     * next call.
     */
    public void shutDownSchedular() {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    /**
     * Same pattern for the chat poller, with a debug log line.
     */
    public void shutDownChatSchedular() {
        if (schedulerChat != null) {
            CustomLogHandler.printDebuglog("===", "==== shut down scheduelar");
            schedulerChat.shutdownNow();
        }
    }

    /**
     * Same pattern for the member poller.
     */
    public void shutDownMembersSchedular() {
        if (schedulerUsers != null) {
            schedulerUsers.shutdownNow();
        }
    }

    @Override
    public void onTrimStarted() {

    }

    @Override
    public void onVideoPrepared() {

    }

    /**
     * All pollers stop while paused. onResume restarts the member and chat pollers; the queue
     * poller restarts through getAllMembers or a new media send.
     */
    @Override
    public void onPause() {
        super.onPause();
        shutDownSchedular();
        shutDownMembersSchedular();
        shutDownChatSchedular();
    }

    /**
     * The body is empty, so calls leave loadPageFirst unchanged; the flag changes only inside this
     * class.
     */
    public void setLoadPageFirst(boolean pageFirst) {

    }

}
