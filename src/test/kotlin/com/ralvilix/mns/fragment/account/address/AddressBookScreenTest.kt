package com.ralvilix.mns.fragment.account.address

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.account.MyAccountFragment
import com.ralvilix.mns.fragment.common.ListDialog
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.OwnServer
import com.ralvilix.testing.await
import com.ralvilix.testing.find
import com.ralvilix.testing.idleUntil
import com.ralvilix.testing.startOnAccount
import com.ralvilix.testing.tapLater
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController

/**
 * The address book of the account tab, from the app's start (MNSApp, RootActivity),
 * signed in on a replacement server of the test's own.
 */
@RunWith(AppTestRunner::class)
class AddressBookScreenTest {
    private val own = OwnServer()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(own).around(AppKoinRule())
    private val started = mutableListOf<ActivityController<RootActivity>>()

    /** Closes the app, so that nothing of it reacts to later tests. */
    @After fun closeTheApp() = started.forEach { it.pause().stop().destroy() }

    /**
     * An address is added and then edited through the form (the server holds both), and
     * "Make default" on the other row marks that row as the default.
     */
    @Test fun addEditAndMakeDefaultThroughTheForm() {
        val activity = startOnAccount(JANE, started)
        tapLater(await<MyAccountFragment>(activity).requireView().findViewById(R.id.ivAddressBook))
        val book = await<AddressBookFragment>(activity).requireView()
        val rows = book.findViewById<RecyclerView>(R.id.addressListView)
        idleUntil("the seeded address listed") { rows.childCount == 1 }

        tapLater(book.findViewById(R.id.addNewAddress))
        var form = await<AddressFormDialog>(activity).requireView()
        pick(activity, form.findViewById(R.id.tieCity), "Kowloon")
        pick(activity, form.findViewById(R.id.tieArea), "Mong Kok")
        form.findViewById<EditText>(R.id.tieField1).setText("Flat 3B")
        form.findViewById<EditText>(R.id.tieField2).setText("12 Nathan Road")
        tapLater(form.findViewById(R.id.bSaveAddress))
        idleUntil("the server holds the new address") { own.server.addressesOf(JANE).size == 2 }
        val added = own.server.addressesOf(JANE).single { it["id"] != "a-1" }
        assertEquals(listOf("Flat 3B|12 Nathan Road|", "mong-kok"), listOf(added["addressLine1"], added["area"]))

        idleUntil("the new row listed") { row(rows, "12 Nathan Road") != null }
        tapLater(row(rows, "12 Nathan Road")!!.findViewById(R.id.bEditAddress))
        form = await<AddressFormDialog>(activity).requireView()
        val street = form.findViewById<EditText>(R.id.tieField2)
        idleUntil("the form holds the address") { street.text.toString() == "12 Nathan Road" }
        street.setText("14 Nathan Road")
        tapLater(form.findViewById(R.id.bSaveAddress))
        idleUntil("the server holds the edit") {
            own.server.addressesOf(JANE).single { it["id"] == added["id"] }["addressLine1"] == "Flat 3B|14 Nathan Road|"
        }

        // Every saved address goes out as the default, so the seeded one is made default again from its row.
        idleUntil("the edited row listed") { row(rows, "14 Nathan Road") != null }
        tapLater(row(rows, "Harbour View Tower")!!.findViewById(R.id.bMakeDefault))
        idleUntil("the seeded row marked default") { row(rows, "Harbour View Tower")!!.findViewById<View>(R.id.tvIsDefaultAddress).isShown }
        assertEquals(true, own.server.addressesOf(JANE).single { it["id"] == "a-1" }["prefferred"])
    }

    /** Taps [field], then the row [option] of the list that opens; waits until the list closes. */
    private fun pick(activity: RootActivity, field: View, option: String) {
        idleUntil("the choices for $option load") { field.hasOnClickListeners() }
        field.performClick()
        val list = await<ListDialog>(activity).requireView().findViewById<RecyclerView>(R.id.simpleListView)
        idleUntil("$option listed") { row(list, option) != null }
        row(list, option)!!.performClick()
        idleUntil("the list closed") { find(activity.supportFragmentManager, ListDialog::class.java) == null }
        idleUntil("$option shown") { (field as TextView).text.toString() == option }
    }

    /** The shown row of [list] with a text holding [text]. */
    private fun row(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).any { shown -> text in shown } }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val JANE = "jane.doe@example.com"
    }
}
