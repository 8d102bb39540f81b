/*
 * Shows one speaker's detail, chosen by the object id in the fragment arguments. onCreate reads
 * the id, and onCreateView searches the locally stored speaker list, skipping header rows. On a
 * match it fills the title, profile image, name and description. If there is no id or no match,
 * the header and detail views keep their layout defaults.
 */
package com.ixrino.baseeventapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.constant.ConstantBundle;
import com.ixrino.baseeventapp.constant.ConstantFragment;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceNavigationBack;
import com.ixrino.baseeventapp.model.ModelSpeaker;
import com.ixrino.baseeventapp.parse.ParseSpeaker;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityImageLoader;

import java.util.ArrayList;

/**
 * FragmentSpeakerInfo is used to show the detail of Speaker.
 * 
 */
public class FragmentSpeakerInfo extends FragmentBase
		implements
			InterfaceHeaderSetting,
			InterfaceNavigationBack {

	private String objectIdSpeaker;
	/**
	 * Starts as "", so the header title stays empty until a speaker is found.
	 */
	private String title = "";

	/**
	 * This method creates new instance of FragmentSpeakerInfo.
	 * 
	 * @param objectId
	 *         Object id of the speaker.
	 * @return It returns instance of FragmentSpeakerInfo.
	 */
	public static Fragment newInstance(final String objectId) {
		Fragment fragment = new FragmentSpeakerInfo();

		Bundle bundle = new Bundle();
		// Kept in the arguments bundle so the id survives fragment recreation.
		bundle.putString(ConstantBundle.ARG_SPEAKER_OBJECT_ID, objectId);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing arguments give a null id, and onCreateView then only inflates the layout.
		objectIdSpeaker = getArguments() != null ? getArguments().getString(ConstantBundle.ARG_SPEAKER_OBJECT_ID) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_speaker_info, null);
		if (objectIdSpeaker != null) {
			imageViewDrawer = (ImageView) root.findViewById(R.id.layout_header_image_view_drawer);
			imageViewBack = (ImageView) root.findViewById(R.id.layout_header_image_view_back);
			// Called once both header image views have been assigned.
			inbSetBackButton();

			@SuppressWarnings("unchecked")
			ArrayList<ModelSpeaker> arrayListModels = (ArrayList<ModelSpeaker>) parseNetworkInstance.getDataFromLocalStorage();
			ModelSpeaker modelSpeakerData = null;
			for (ModelSpeaker modelSpeaker : arrayListModels) {
				// type 0 marks an alphabet header row
				if (modelSpeaker.getType() != ConstantFragment.TYPE_HEADER
						&& modelSpeaker.getObjectId().equals(objectIdSpeaker)) {
					modelSpeakerData = modelSpeaker;
					break;
				}
			}

			if (modelSpeakerData != null) {
				// set title
				title = modelSpeakerData.getName();
				ihrSetTitle(root);

				// The image comes from the speaker's profile image value and loads through the
				// shared image loader.
				UtilityImageLoader.loadImage(getContext(), (ImageView) root.findViewById(R.id.layout_row_view_speaker_detail_large_image_view_picture), modelSpeakerData.getProfileImage());
				((TextView) root.findViewById(R.id.layout_row_view_speaker_detail_large_text_view_name)).setText(title);
				((TextView) root.findViewById(R.id.layout_fragment_speaker_info_text_view_story)).setText(modelSpeakerData.getDescription());
				((TextView) root.findViewById(R.id.layout_fragment_speaker_info_text_view_bio)).setTextColor(UtilityCommon
						.getDefaultColorTheme(getActivity()));
			}
		}

		return root;
	}

	@Override
	public void defineParseNetworkInstance() {
		// Supplies the ParseSpeaker instance whose local storage the lookup above reads.
		parseNetworkInstance = new ParseSpeaker();
	}

	@Override
	public void ihrSetTitle(View root) {
		((TextView) root.findViewById(R.id.layout_header_text_view_title)).setText(title);
	}

	/**
	 * All view setup happens inline in onCreateView, so this and addListeners stay empty.
	 */
	@Override
	public void initUIComponents() {

	}

	@Override
	public void addListeners() {

	}
}
