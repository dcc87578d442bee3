/*
 * Robolectric test of the message centre list. For user 1, each of four categories shows its
 * title, unread count and icon, and a tap opens the message list with that category's title and
 * type code.
 */
package com.dorvivex.customer;

import static com.dorvivex.customer.Screens.open;
import static com.dorvivex.customer.Screens.signIn;
import static com.dorvivex.customer.Screens.waitFor;
import static com.dorvivex.customer.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.customer.app.MessageActivity;
import com.dorvivex.customer.app.NewMessageActivity;
import com.dorvivex.customer.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    @Test
    public void showsEachCategoryWithItsIconAndUnreadCountAndOpensIt() {
        signIn(1);
        NewMessageActivity centre = open(NewMessageActivity.class, new Intent());
        ListView list = centre.findViewById(R.id.message_listview);
        String[] titles = {"系统消息", "推荐消息", "交易消息", "物流消息"};
        // The third category has no unread messages and shows "0" rather than an empty field.
        String[] counts = {"2", "1", "0", "3"};
        int[] icons = {R.mipmap.msg_system, R.mipmap.msg_recommend, R.mipmap.msg_trade, R.mipmap.msg_logistics};
        // Waiting on the last row's count means the unread sums have been applied to the rows.
        waitFor(() -> "3".equals(row(list, 3, R.id.tv_info)));
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], row(list, i, R.id.tv_name));
            assertEquals(counts[i], row(list, i, R.id.tv_info));
            ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.img);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Position 3 is the last row. Its type code is "5", so codes are not row positions.
        list.performItemClick(null, 4 - 1, 0);
        Intent open = waitForStart(centre);
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("物流消息", open.getStringExtra("title"));
        assertEquals("5", open.getStringExtra("type"));
    }

    private static String row(ListView list, int position, int id) {
        // Builds a fresh row view with no convertView, so any row can be read whether or not it is
        // laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
