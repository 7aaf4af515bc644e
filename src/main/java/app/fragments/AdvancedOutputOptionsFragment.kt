package app.fragments

import adapters.AccentAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.viewModels
import app.databinding.FragmentSelectAdvancedOutputBinding
import app.dialog.VoiceOptionsListDialog
import viewmodels.AdvancedOutputOptionsViewModel
import com.fenlanor.R
import com.fenlanor.modules.models.VoiceDetails

/**
 * Fragment that takes a list of voices from its arguments and passes it to the view model. It then
 * keeps an accent spinner and a voice label in step with the view model's state, and the label
 * opens a voice-picking dialog.
 */
class AdvancedOutputOptionsFragment : BaseFragment() {
    companion object {
        /**
         * Stores the list in the arguments bundle under ARG_LIST, where onViewCreated reads it
         * back.
         */
        fun newInstance(list: ArrayList<VoiceDetails>): AdvancedOutputOptionsFragment = AdvancedOutputOptionsFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(ARG_LIST, list)
            }
        }
        private const val ARG_LIST = "advanced_options_voice_list"
    }

    /**
     * Inflated on first access, which happens in onCreateView; every later access reuses the same
     * binding instance.
     */
    private val binding by lazy { FragmentSelectAdvancedOutputBinding.inflate(layoutInflater) }
    val viewModel: AdvancedOutputOptionsViewModel by viewModels()
    private var dialog: VoiceOptionsListDialog? = null
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
         return binding.rootView

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers and listeners are set up only when a non-null list is present, so without it
        // the view is never wired to the view model.
        if (arguments != null && arguments?.containsKey(ARG_LIST) == true) {
            val list: ArrayList<VoiceDetails>? = arguments?.getParcelableArrayList(ARG_LIST)
            list?.let {
                viewModel.setVoices(it)
                observeViewModel()
                setupListeners()
            }
        }
    }
    private fun setupListeners() {
        setOnAccentTouchForSpinner()
        setOnAccentSelected()
        setOnVoiceOptionsClick()
    }
    /**
     * On ACTION_UP this opens the spinner and logs the event. Returning false leaves the touch
     * unconsumed, so the spinner's own handling still runs.
     */
    private fun onAccentTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            binding.accentSpinner.performClick()
            viewModel.trackEvent(
                            "AdvancedOutputOptionsFragment_Accent_PopupShown",
                            "DIALOG SHOWN" + ": " + "User clicked on the accent dropdown option to see the accent list"
                        )
        }
        return false
    }
    private fun observeViewModel() {
        viewModel.accents.observe(viewLifecycleOwner){
            binding.accentSpinner.adapter = AccentAdapter(requireContext(), R.layout.item_spinner_textview, it)
        }
        // Each time the list changes and is non-empty, its first entry is selected, which in turn
        // triggers the selectedVoice observer below.
        viewModel.voiceList.observe(viewLifecycleOwner){
            if(it.isNotEmpty()){
                viewModel.selectVoice(it[0])
            }
        }


        // A non-null selection updates the label and dismisses any open dialog, so picking a voice
        // in the dialog also closes it.
        viewModel.selectedVoice.observe(viewLifecycleOwner){
            if(it != null){
                binding.tvSelectedOutputVoice.text = it.displayName
                hideDialog()
            }
        }
    }
    private fun onVoiceOptionsClick(view: View) {
        createDialog()
        showDialog()
    }
    /**
     * Exceptions from showing the window are printed instead of propagating out of the click
     * handler.
     */
    private fun showDialog() {
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun hideDialog() {
       dismissDialog()
    }
    /**
     * Each click builds a new dialog sharing this view model and lifecycle owner, replacing the
     * previous reference. If context is null, the old dialog stays in place and showDialog shows
     * that one.
     */
    private fun createDialog() {
        try {
            val context = context
            if (context != null) {
                dialog = VoiceOptionsListDialog(context, viewModel, viewLifecycleOwner)
                dialog?.setOnDismissListener{
                    onDialogDismissed(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cast holds because this listener is attached only in createDialog, to a
     * VoiceOptionsListDialog.
     */
    private fun onDialogDismissed(dialogInterface : DialogInterface){
        (dialogInterface as VoiceOptionsListDialog).reloadVoices()
    }

    /**
     * Called from the selectedVoice observer even when no dialog has been created; the safe call
     * makes that a no-op.
     */
    private fun dismissDialog() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setOnAccentTouchForSpinner() {
        binding.accentSpinner.setOnTouchListener { view, motionEvent ->
            onAccentTouch(view, motionEvent)
        }
    }
    private fun setOnAccentSelected() {
        binding.accentSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Assumes the adapter's items are Strings. This also fires when a new adapter is
                // set, which is why the log text mentions selection by the system.
                val selectedAccent = parent?.getItemAtPosition(position) as String
                viewModel.setAccent(selectedAccent)
                val msg = "Accent selected by  user or by system during initialization." + "\n"+"Accent: $selectedAccent"
                viewModel.trackEvent("AdvancedOutputOptionsFragment_Accent_Selected", msg)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }
    }
    private fun setOnVoiceOptionsClick(){
        binding.tvSelectedOutputVoice.setOnClickListener {
            onVoiceOptionsClick(it)
        }
    }

}
