/*
 * Bottom sheet that lets the signed-in user pick one of five gifts and send it to the user whose
 * id was passed in. The fixed gift list feeds the grid adapter, which holds the selected position.
 * A view model loads the current user's record, and its observer stores the coin balance in
 * hasCoins and coins. The send button reads all of these. With a selection and enough coins, it
 * dismisses the sheet and runs action code 23. Otherwise it warns the user, and when coins are
 * short it opens BaseActivity with key 2.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils.Dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import com.bramerex.ananduarkaj.Data.UserData.UserRecord;
import com.bramerex.ananduarkaj.Friendzz.Adapters.GiftGridAdapter;
import com.bramerex.ananduarkaj.Friendzz.App;
import com.bramerex.ananduarkaj.Friendzz.MainViewModel;
import com.bramerex.ananduarkaj.Friendzz.Model.Gift;
import com.bramerex.ananduarkaj.Friendzz.R;
import com.bramerex.ananduarkaj.Friendzz.Utils.Callback;
import com.bramerex.ananduarkaj.Friendzz.Utils.UserActionTask;
import com.bramerex.ananduarkaj.Purchase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    private String targetUserId;
    private GridView giftGrid;
    private TextView coinsText;
    private Button sendButton;
    private GiftGridAdapter giftAdapter;
    private App app;
    private ArrayList<Gift> gifts;
    private MainViewModel viewModel;
    /**
     * Set to true once an observed record shows a positive balance; it is never set back to false.
     */
    private boolean hasCoins = false;
    /**
     * Stays 0 until the observer sees exactly one record, so a tap on send before the load
     * finishes fails the coin check.
     */
    private int coins = 0;

    public GiftDialog(String targetUserId) {
        this.targetUserId = targetUserId;
        gifts = new ArrayList<>();

        // Grid positions index straight into this list, so the order here is the order the send
        // handler resolves a tapped cell to.
        gifts.add(new Gift(1, R.drawable.rose, "10"));
        gifts.add(new Gift(2, R.drawable.sunglasses, "20"));
        gifts.add(new Gift(3, R.drawable.kiss, "30"));
        gifts.add(new Gift(4, R.drawable.heart, "30"));
        gifts.add(new Gift(5, R.drawable.diamond, "50"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.giftsendbottom_dialog, container, false);
        giftGrid = view.findViewById(R.id.gridViewgift);
        coinsText = view.findViewById(R.id.coins);
        sendButton = view.findViewById(R.id.dialo);
        app = (App) getActivity().getApplicationContext();
        giftAdapter = new GiftGridAdapter(getContext(), gifts);
        // Scoped to this fragment, so the view model and its loaded users live as long as the
        // dialog.
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        giftGrid.setAdapter(giftAdapter);
        viewModel.loadUsers(app.getCurrentUser().getUid());
        viewModel.getUsers().observe(GiftDialog.this, new Observer<List<UserRecord>>() {
            @Override
            public void onChanged(List<UserRecord> userRecords) {
                // Only a result of exactly one record updates the balance; a null, empty or
                // multi-record list leaves it unchanged.
                if (userRecords != null && userRecords.size() == 1) {
                    UserRecord record = userRecords.get(0);
                    coinsText.setText(record.getCoins() + " " + getString(R.string.coin));

                    if (record.getCoins() != null && record.getCoins() > 0) {
                        hasCoins = true;
                    }
                    // A null coin count becomes 0 here. The text above still prints the raw value.
                    coins = record.getCoins() != null ? record.getCoins() : 0;
                }
            }
        });
        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selection in the adapter, then redraws every cell so the highlight
                // moves to the tapped one.
                giftAdapter.setSelectedPosition(position);
                giftAdapter.notifyDataSetChanged();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // -1 means no cell has been tapped yet.
                if (giftAdapter.getSelectedPosition() != -1) {

                    // The listed amount is parsed as an int and compared with the balance. A
                    // balance of 25 against a listed 30 fails the check and goes to the purchase
                    // screen.
                    Gift gift = gifts.get(giftAdapter.getSelectedPosition());
                    // The balance must cover the gift's listed amount.
                    if (hasCoins && coins >= Integer.parseInt(gift.getGiftmoney())) {

                        // Send the selected gift to the target user
                        dismiss();
                        Toast.makeText(getContext(), getString(R.string.giftsend), Toast.LENGTH_LONG).show();
                        // Sends action code 23 with the target user's id and the gift's id. The
                        // callback methods are empty, so nothing here reacts to the outcome.
                        new UserActionTask().execute(23, getActivity(), new Callback() {
                            @Override
                            public void onStateChanged(boolean state) {

                            }

                            @Override
                            public void onValue(Object value) {

                            }

                            @Override
                            public void onReceived() {

                            }
                        }, targetUserId, gift.getGiftid());
                    } else {
                        Toast.makeText(getContext(), getString(R.string.dont_have_coin), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), BaseActivity.class);
                        // Key 2 is passed to BaseActivity; the dialog itself stays open.
                        intent.putExtra("key", 2);
                        getActivity().startActivity(intent);
                    }

                } else {
                    Toast.makeText(getContext(), getString(R.string.gift_warn), Toast.LENGTH_LONG).show();
                }
            }
        });


        return view;
    }
}
