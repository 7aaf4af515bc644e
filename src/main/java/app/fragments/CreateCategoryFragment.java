/*
 * Provides one form for creating a category or editing an existing one, covering title, privacy,
 * pay type, amount and an icon taken from a built-in icon strip or the device gallery. When the
 * arguments bundle carries a serialized CategoryDetail, onViewCreated fills the form from it, and
 * createCategory then posts to the update URL with the category id. Clicks reach onClick, which
 * opens the popup menus whose handlers set the privacy and payType fields that createCategory
 * later sends. The icon-strip callback, the gallery result and the cancel button each clear the
 * other icon sources, so the latest choice decides what is uploaded. On success the returned
 * category is merged into CategoryManager's shared list before the parent ChipTabsFragment
 * switches back to the categories screen.
 */
package app.fragments;

import network.MultipartRequest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.CategoryManager;
import app.data.FilePickerUtils;
import app.data.ViewUtils;

import app.databinding.FragmentCreateCategoryBinding;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.CategoryDetail;
import com.fenlanor.modules.models.CategoryIcon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import adapters.IconAdapter;

import listeners.IconSelectionListener;

import api.ApiUrls;
import parser.ClassParser;
import validation.TextValidator;
import permissions.PermissionHelper;

import com.bumptech.glide.Glide;

public class CreateCategoryFragment extends BaseFragment implements View.OnClickListener {
    private FragmentCreateCategoryBinding binding;
    private CategoryDetail categoryDetail;
    /**
     * Stays Free until the payment menu or an edited category says Paid; only when Paid does
     * validateForm check the amount and createCategory send the typed amount.
     */
    private AppConstants.PlanType payType = AppConstants.PlanType.Free;
    /**
     * createCategory sends this enum's name with the "cat_" prefix removed, e.g. cat_private
     * becomes "private".
     */
    private AppConstants.CategoryVisibility privacy = AppConstants.CategoryVisibility.cat_public;
    private static final String TAG = CategoriesFragment.class.getSimpleName();
    private List<CategoryIcon> categoryIcons;
    private IconAdapter adapter;
    /**
     * -1 means no built-in icon was picked; createTempIconFile then falls back to R.drawable.logo.
     */
    private int iconResourceId = -1;
    /**
     * Set only after a gallery image has loaded, and createCategory prefers it over
     * iconResourceId.
     */
    private Uri selectedImageUri;
    /**
     * Holds the remote icon of the category being edited; while it is non-null, createCategory
     * attaches no icon file to the request.
     */
    private String iconUrl;

    // 메뉴 리스너
    private boolean onPrivacyMenuSelected(MenuItem item) {
        // Updates both the visible label and the privacy field; any other item changes nothing but
        // still returns true, marking the click as handled.
        if (item.getItemId() == R.id.menu_public) {
            binding.edtPrivacy.setText(getResources().getString(R.string.privacy_public));
            privacy = AppConstants.CategoryVisibility.cat_public;
        } else if (item.getItemId() == R.id.menu_private) {
            binding.edtPrivacy.setText(getResources().getString(R.string.privacy_private));
            privacy = AppConstants.CategoryVisibility.cat_private;
        }
        return true;
    }

    // 메뉴 리스너
    private boolean onPaymentMenuSelected(MenuItem item) {
        // Paid shows the amount inputs; Free hides them, and createCategory then sends "0.00"
        // whatever text is left in the amount field.
        if (item.getItemId() == R.id.menu_paid) {
            binding.edtPayment.setText(getResources().getString(R.string.paid));
            binding.edtAmount.setVisibility(View.VISIBLE);
            binding.tvAmount.setVisibility(View.VISIBLE);
            payType = AppConstants.PlanType.Paid;
        } else if (item.getItemId() == R.id.menu_free) {
            binding.edtPayment.setText(getResources().getString(R.string.free));
            binding.edtAmount.setVisibility(View.GONE);
            binding.tvAmount.setVisibility(View.GONE);
            payType = AppConstants.PlanType.Free;
        }
        return true;
    }

    /**
     * Copies the icon bytes into a temp file so the multipart request has a File to send. For a
     * gallery image the resource id is ignored. An IOException is rethrown unchecked, and
     * createCategory catches it after showProgress has run.
     */
    private File createTempIconFile(int iconResourceId, String extension ,boolean isGalleryImage) {
        InputStream is = null;
        try {
            // Only the parameter is reassigned, so the iconResourceId field stays -1.
            if (iconResourceId == -1) {
                iconResourceId = R.drawable.logo;
            }
            // The gallery path reads the picked content URI through the content resolver;
            // otherwise the raw drawable resource is read.
            if(isGalleryImage){
                is = getContext().getContentResolver().openInputStream(selectedImageUri);
            } else{
                is = getResources().openRawResource(iconResourceId);
            }
            final String tempFileName = FilePickerUtils.createTimestampName();
            // The timestamp name is the prefix and the extension the suffix, and the file goes in
            // the default temp directory.
            File tempFile = File.createTempFile(tempFileName, extension);
            OutputStream os = new FileOutputStream(tempFile);
            copyStream(is, os);
            return tempFile;
        } catch (IOException e) {
            throw new RuntimeException("Can't create temp file ", e);
        }
    }

    private void copyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte image is written as
        // 1024, 1024 and then 452 bytes.
        final byte[] buffer = new byte[1024];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
    }

    // 카테고리 생성
    private void createCategory() {
        // The progress indicator is shown before anything else, so every early exit below must
        // hide it again, as the temp-file failure path does.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // Arguments are present only in edit mode, where categoryDetail was read in onViewCreated,
        // so the id goes out only for an update.
        if (getArguments() != null) {
            if (categoryDetail.id != null) {
                params.put("id", categoryDetail.id);
            }
        }
        params.put("title", binding.edtTitle.getText().toString().trim());
        params.put("privacy", privacy.name().replace("cat_", ""));
        // Sent as the enum name, "Free" or "Paid".
        params.put("pay_type", payType.name());
        if (payType.equals(AppConstants.PlanType.Paid)) {
            params.put("amount", binding.edtAmount.getText().toString().trim());
        } else {
            params.put("amount", "0.00");
        }

        File file;
        HashMap<String, File> fileMap = new HashMap<>();
        if (iconUrl == null) { // no existing icon URL: upload the picked image or the selected icon
            try {
                // A gallery URI, when set and non-empty, takes precedence over the built-in icon
                // resource.
                if (selectedImageUri != null && !selectedImageUri.toString().equals("")) {
                    file = createTempIconFile(iconResourceId,".png",true);
                } else {
                    file = createTempIconFile(iconResourceId,".png",false);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                hideProgress();
                Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                return;
            }
            // The file is sent as the multipart part named "icon".
            fileMap.put("icon", file);
        }

        // Uses the same arguments test as the id above, so an edit posts to the update endpoint.
        String requestUrl = getArguments() != null ? ApiUrls.UPDATE_CATEGORY : ApiUrls.CREATE_CATEGORY;
        Log.d("CreateCategoryParam-->", " " + params);
        Log.d("File_param-->", " " + fileMap);
        MultipartRequest<CategoryDetail> myRequest = new MultipartRequest<CategoryDetail>(requestUrl, CategoryDetail.class, params, fileMap, new Response.Listener<CategoryDetail>() {
            @Override
            public void onResponse(CategoryDetail response) {
                // The server's result field is compared case-insensitively; any value other than
                // "success" is treated as a failure.
                if (response.getResult().equalsIgnoreCase("success")) {
                    try {
                        hideProgress();
                        Log.d("SUCCESSS_CREATE_CATEGORY", "");
                        if (getContext() != null) {
                            // Puts the returned category in CategoryManager's shared list (an edit
                            // replaces its entry in place) before switching back to the categories screen.
                            List<CategoryDetail> cached = CategoryManager.getInstance(getContext()).categories;
                            // For a new category no id matches, so it is appended below; for an
                            // edit the matching entry becomes the response object itself, so
                            // contains finds it and nothing is added twice.
                            cached.replaceAll(c -> c.id.equals(response.id) ? response : c);
                            if (!cached.contains(response)) cached.add(response);
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            // The screen switches only when the parent is a ChipTabsFragment;
                            // otherwise the form stays open after the toast.
                            if (getParentFragment() != null && getParentFragment() instanceof ChipTabsFragment) {
                                ((ChipTabsFragment) getParentFragment()).showFragment(new CategoriesFragment(), true);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Progress was already hidden above, so a failure here only prints the
                        // stack trace.
                        e.printStackTrace();
                    }
                } else {
                    hideProgress();
                    Log.d("FAILED_CREATE_CATEGORY", "");
                    Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse failure, progress is hidden first and the toast appears
                // only while the fragment is still attached.
                hideProgress();
                error.printStackTrace();
                if (getContext() != null) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ClassParser<>(CategoryDetail.class));
        // Sends the stored user token with the request and queues it under the "CREATE_CATEGORY"
        // tag.
        myRequest.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(myRequest, "CREATE_CATEGORY");
    }

    // 유효성 검사
    private boolean validateForm() {
        // The checks do not short-circuit, so the amount is still validated when the title fails
        // and both fields can show errors at once.
        boolean valid = TextValidator.isFieldValid(binding.edtTitle, null);
        if (payType.equals(AppConstants.PlanType.Paid)) {
            if (!TextValidator.validateAmount(binding.edtAmount, true)) {
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the binding is kept for every later view access.
        binding = FragmentCreateCategoryBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logTrackEvent(getActivity(), "CreateCategoryFragment", "SCREEN VISIT (onResume)");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All six clickable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        binding.imgClose.setOnClickListener(this);
        binding.edtPrivacy.setOnClickListener(this);
        binding.edtPayment.setOnClickListener(this);
        binding.btnCreate.setOnClickListener(this);
        binding.ivAddIcon.setOnClickListener(this); // 이미지 선택 버튼
        binding.imgCancel.setOnClickListener(this); // 이미지 맨위 x

        // Selection state lives in each CategoryIcon's isSelected flag, and this list is the one
        // the adapter displays.
        categoryIcons = AppUtils.getCategoryIcons();
        adapter = new IconAdapter();
        adapter.setOnIconSelectedListener(new IconSelectionListener() { // 아이콘 선택
            @Override
            public void onIconSelected(int iconPosition) {
                // Picking a built-in icon hides the gallery preview and clears the URI and
                // iconUrl, so createCategory uploads this resource instead.
                if (categoryIcons != null && categoryIcons.size() > 0) {
                    binding.frameGallery.setVisibility(View.GONE);
                    selectedImageUri = null;
                    iconUrl = null;
                    iconResourceId = categoryIcons.get(iconPosition).icon_resource_id;
                    // Single selection: every flag is cleared, the picked one is set and the whole
                    // strip is redrawn.
                    for (CategoryIcon value : categoryIcons) {
                        value.isSelected = false;
                    }
                    categoryIcons.get(iconPosition).isSelected = true;
                    adapter.notifyDataSetChanged();
                }

            }
        });
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.categoryIconListview.setLayoutManager(HorizontalLayout);
        binding.categoryIconListview.setAdapter(adapter);
        adapter.setIcons(categoryIcons);
        if (getArguments() != null) {
            // The form switches to edit mode only when the "categoryDetail" argument deserializes
            // to a non-null object.
            categoryDetail = (CategoryDetail) getArguments().getSerializable("categoryDetail");
            if (categoryDetail != null) {
                binding.edtTitle.setText(categoryDetail.title);
                // Matched case-insensitively; any other value leaves the default public setting.
                if (categoryDetail.privacy.equalsIgnoreCase("public")) {
                    binding.edtPrivacy.setText(getResources().getString(R.string.privacy_public));
                    privacy = AppConstants.CategoryVisibility.cat_public;
                } else if (categoryDetail.privacy.equalsIgnoreCase("private")) {
                    binding.edtPrivacy.setText(getResources().getString(R.string.privacy_private));
                    privacy = AppConstants.CategoryVisibility.cat_private;
                }

                // Compared with the enum names; the saved amount is filled in only for a paid
                // category.
                if (categoryDetail.pay_type.equalsIgnoreCase(AppConstants.PlanType.Free.name())) {
                    binding.edtPayment.setText(getResources().getString(R.string.free));
                    binding.edtAmount.setVisibility(View.GONE);
                    binding.tvAmount.setVisibility(View.GONE);
                    payType = AppConstants.PlanType.Free;
                } else if (categoryDetail.pay_type.equalsIgnoreCase(AppConstants.PlanType.Paid.name())) {
                    binding.edtPayment.setText(getResources().getString(R.string.paid));
                    binding.edtAmount.setVisibility(View.VISIBLE);
                    binding.tvAmount.setVisibility(View.VISIBLE);
                    binding.edtAmount.setText(categoryDetail.amount);
                    payType = AppConstants.PlanType.Paid;
                }


                // The existing icon is previewed with Glide, and keeping its URL in iconUrl means
                // no icon file is uploaded unless the user picks another.
                if (categoryDetail.icon != null) {
                    binding.frameGallery.setVisibility(View.VISIBLE);
                    Glide.with(requireContext())
                            .load(categoryDetail.icon)
                            .placeholder(R.drawable.placeholder_rect)
                            .into(binding.imgSelectedImage);
                    iconUrl = categoryDetail.icon;
                }
                // The button and title change to update wording so the user can tell this is an
                // edit.
                binding.btnCreate.setText(getResources().getString(R.string.update));
                binding.tvCreateCategory.setText(getResources().getString(R.string.edit_category));
            }
        }
    }

    // 클릭 이벤트 처리
    @Override
    public void onClick(View view) {
        // Clicks that arrive while the fragment is detached are ignored.
        if (getContext() == null || getActivity() == null) { // 비활성화
            return;
        }
        if (view.getId() == R.id.imgClose) { // x
            try {
                if (getContext() != null && getParentFragment() != null) {
                    ((ChipTabsFragment) getParentFragment()).showFragment(new CategoriesFragment(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.getId() == R.id.btnCreate) { // Create
            // The network check comes first, then validation; createCategory runs only when both
            // pass.
            if (!ViewUtils.checkInternetWithDialog(getContext())) {
                return;
            }
            if (validateForm()) {
                createCategory();
            }
        } else if (view.getId() == R.id.edtPrivacy) { // 공개 비공개 설정
            // The popup is styled through a ContextThemeWrapper, and its selection is handled by
            // onPrivacyMenuSelected.
            ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.PopupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(ctw, binding.edtPrivacy);
            popupMenu.getMenuInflater().inflate(R.menu.menu_privacy, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> onPrivacyMenuSelected(item));
            popupMenu.show();

        } else if (view.getId() == R.id.edtPayment) { // 무료 유료 설정
            ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.PopupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(ctw, binding.edtPayment);
            popupMenu.getMenuInflater().inflate(R.menu.menu_payment, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> onPaymentMenuSelected(item));
            popupMenu.show();

        } else if (view.getId() == R.id.iv_add_icon) { // 추가버튼
            // The picker opens only with storage permission; without it the permission is
            // requested and this click opens nothing.
            boolean granted = PermissionHelper.getInstance().hasStoragePermission(getContext());
            if (granted) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(android.content.Intent.ACTION_GET_CONTENT);
                // Request code 100 is the one onActivityResult matches.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 100);
            } else {
                PermissionHelper.getInstance().requestPermission(getActivity());
            }
        } else if (view.getId() == R.id.imgCancel) { // 추가된 이미지 추가버튼 x
            // With the URI and iconUrl both cleared, createCategory uploads the last picked
            // built-in icon or the logo fallback.
            binding.frameGallery.setVisibility(View.GONE);
            selectedImageUri = null;
            iconUrl = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 100 is handled, and the outer catch also covers failures other than
        // IOException while reading the result.
        if (requestCode == 100) {
            try {
                // 사진 선택
                Uri uri = intent.getData();
                try {
                    binding.frameGallery.setVisibility(View.VISIBLE);
                    // The whole bitmap is decoded for the preview, and selectedImageUri and
                    // iconUrl change only after that load succeeds.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                    binding.imgSelectedImage.setImageBitmap(bitmap);
                    selectedImageUri = uri;
                    iconUrl = null;
                    // Built-in icons are deselected so the strip matches the gallery choice;
                    // iconResourceId is kept, but the URI takes precedence in createCategory.
                    for (CategoryIcon value : categoryIcons) {
                        value.isSelected = false;
                    }

                    adapter.notifyDataSetChanged();
                } catch (IOException e) {
                    Log.i("TAG", "Some exception " + e);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
