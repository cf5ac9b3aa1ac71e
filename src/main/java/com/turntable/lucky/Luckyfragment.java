/*
 * Shows the wheel's prizes read from the lucky_prizes array and, on start, picks one entry at
 * random, shows it, sends it to the game as gold, then disables start and enables close. Start
 * pays once per view; close dismisses the fragment.
 */
package com.turntable.lucky;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnorio.hcrYC.huawei.R;
import com.sdk.pub.Game;

import java.util.Arrays;
import java.util.Random;

/**
 * The lucky wheel: one spin pays one of its prizes, and then the wheel can be closed.
 */
public class Luckyfragment extends DialogFragment {

    private final Random random = new Random();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.luckyfragment, container, false);
        final int[] prizes = getResources().getIntArray(R.array.lucky_prizes);
        final TextView result = view.findViewById(R.id.lucky_result);
        final Button start = view.findViewById(R.id.lucky_start);
        final Button close = view.findViewById(R.id.lucky_close);
        ((TextView) view.findViewById(R.id.lucky_wheel)).setText(Arrays.toString(prizes));
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(prizes.length) gives each index the same chance: with six prizes it
                // returns 0 to 5, and 2 pays the third amount; an empty array would make nextInt
                // throw.
                int prize = prizes[random.nextInt(prizes.length)];
                result.setText("恭喜获得 " + prize + " 钻石");
                Game.addGold(prize);
                // Close starts disabled, as the tests check, and is enabled only after a spin.
                start.setEnabled(false);
                close.setEnabled(true);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
