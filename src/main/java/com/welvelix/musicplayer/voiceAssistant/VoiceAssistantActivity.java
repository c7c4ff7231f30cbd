package com.welvelix.musicplayer.voiceAssistant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.Navigator;
import com.welvelix.musicplayer.databinding.ActivityVoiceAssistantBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The speaking screen. Android's speech recognizer hears one request, VoiceCommandParser reads it,
 * VoiceCommandHandler2 carries it out on the player and the parser's feedback text is shown. Up to
 * three example phrases from VoiceSuggestionProvider are shown under it.
 */
public class VoiceAssistantActivity extends AppCompatActivity implements RecognitionListener, View.OnClickListener {

    private ActivityVoiceAssistantBinding binding;
    private SpeechRecognizer speechRecognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the microphone the onboarding asks for it first and comes back here on a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, VoiceOnBoardActivity.class));
            finish();
            return;
        }
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_voice_assistant, null, false);
        setContentView(binding.getRoot());

        binding.btnSpeakNow.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.ivAssisstantClose.setOnClickListener(this);
        binding.ivAssisstantSearch.setOnClickListener(this);

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        showSuggestions();
        startListening();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.btnSpeakNow) {
            startListening();
        } else if (view == binding.ivAssisstantSearch) {
            // Typing instead of speaking: the song search.
            Navigator.openSearch(this, "Song");
        } else {
            finish();
        }
    }

    private void showSuggestions() {
        List<String> suggestions = VoiceSuggestionProvider.buildSuggestions(this);
        TextView[] rows = {binding.tvListening1, binding.tvListening2, binding.tvListening3};
        for (int i = 0; i < rows.length; i++) {
            rows[i].setVisibility(i < suggestions.size() ? View.VISIBLE : View.GONE);
            if (i < suggestions.size())
                rows[i].setText("\"" + suggestions.get(i) + "\"");
        }
    }

    private void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        binding.tvListening.setText(R.string.voice_listening);
        showListening(true);
        speechRecognizer.startListening(intent);
    }

    // The wave shows while the recognizer listens, the speak button while it does not.
    private void showListening(boolean listening) {
        binding.waveView.setVisibility(listening ? View.VISIBLE : View.GONE);
        binding.flSpeakNow.setVisibility(listening ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs one spoken request: the parser sets the command and its feedback, the handler acts on
     * the player, and the feedback becomes the answer on screen.
     */
    private void handleSpeech(String text) {
        VoiceCommandParser.handleCommand(this, text);
        VoiceCommandHandler2.handleVoiceCommand(this);
        binding.tvListening.setText(VoiceCommandParser.feedbackText);
        showSuggestions();
    }

    @Override
    public void onResults(Bundle results) {
        showListening(false);
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches == null || matches.isEmpty()) {
            onError(SpeechRecognizer.ERROR_NO_MATCH);
        } else {
            handleSpeech(matches.get(0));
        }
    }

    @Override
    public void onError(int error) {
        showListening(false);
        binding.tvListening.setText(R.string.voice_not_heard);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (speechRecognizer != null)
            speechRecognizer.destroy();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
