/*
 * Shows the business directory home: a two-column grid of categories, a search box and a country
 * filter. Categories come from the expoGnr cache or, if none are cached, from the server, which
 * then fills the cache. A search from the button or the Enter key opens DirectoryList with the
 * typed company name and the chosen country. The country lives in expoGnr and is shown in the host
 * activity's static tvdetail; the options menu either opens AddCompany or builds a country list
 * (cached or fetched) and shows it in a picker dialog.
 */
package com.zenredex.dubai.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.adapters.DirectoryCatAdapter;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.CountryAPI;
import com.zenredex.dubai.expochatapi.DirectoryAPI;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.CountryPojo;
import com.zenredex.dubai.models.DirectoryCatPojo;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DirectoryFragment extends Fragment {
    String TAG="Directoy";
    EditText etsearch;
    Button btnsearch;
    RecyclerView rvdircat;
    DirectoryCatAdapter adapter;
    String search="";
    /**
     * Categories bound to the grid; replaced by the cached list or by the server response in
     * getDirectoryCategory.
     */
    ArrayList<DirectoryCatPojo> dcatlist=new ArrayList<>();
    /**
     * Kept in step with countrynamelist, so index i in one matches index i in the other; index 0
     * holds the "Any Country" placeholder with id "0".
     */
    ArrayList<String> countryidlist=new ArrayList<>();
    ArrayList<String> countrynamelist=new ArrayList<>();
    public DirectoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_directory, container, false);
        // tvheading and tvdetail are static views of MyHomeActivity, so that activity must have
        // set them up before this view is created.
        MyHomeActivity.tvheading.setText(R.string.item5);
        etsearch=(EditText)view.findViewById(R.id.etsearch);
        btnsearch=(Button)view.findViewById(R.id.btnsearch);
        rvdircat=(RecyclerView)view.findViewById(R.id.rvdirectorycategory);
        rvdircat.setHasFixedSize(true);
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),2);
        rvdircat.setLayoutManager(layoutManager);
        // Looks up the logged-in user's contact row in Realm by the stored ID; this may be null,
        // in which case no default country is chosen.
        ContactsModel contactsModel = WhatsCloneApplication.getRealmDatabaseInstance().where(ContactsModel.class).equalTo("id", PreferenceManager.getID(getActivity())).findFirst();
        // Default the directory country to the name of the current user's country, the name
        // being what the country dialog stores and the server filters by
        if (contactsModel!=null && expoGnr.getDirectoryCountryName()==null && expoGnr.getCountries()!=null)
            for (CountryPojo c:expoGnr.getCountries())
                if (c.getCountry_id().equals(contactsModel.getCountry_id()))
                    expoGnr.setDirectoryCountryName(c.getCountry_name());
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button and the Enter key share the same rule: empty text only shows a toast,
                // and any non-empty text starts a search.
                search=etsearch.getText().toString();

                System.out.println("search----"+search);

                if(search.length()<1)
                {
                    Toast.makeText(getActivity(),"Enter any search word",Toast.LENGTH_LONG).show();
                }
                else
                {
                    hideKeyboard();
                    searchCompanies(search);
                }

            }
        });

        etsearch.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP stops one Enter press from searching twice (down and
                // up); true consumes the key, and false lets the EditText handle every other key.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    search=etsearch.getText().toString();

                    System.out.println("search----"+search);

                    if(search.length()<1)
                    {
                        Toast.makeText(getActivity(),"Enter any search word",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        hideKeyboard();
                        searchCompanies(search);
                    }

                    return true;
                }
                return false;
            }
        });

        // The heading is shrunk to 80 pixels here; DirectoryList sets it back to MATCH_PARENT.
        MyHomeActivity.tvheading.getLayoutParams().height=80;
        MyHomeActivity.tvheading.requestLayout();
        MyHomeActivity.tvdetail.setVisibility(View.VISIBLE);
        updateTvdetail();
        getDirectoryCategory();
        // Empties the shared results list that DirectoryList fills, and the list object itself,
        // not just the reference, so any other holder of it sees it empty too.
        if (AppConst.dirlist!=null)
            AppConst.dirlist.clear();
        return view;
    }
    public void searchCompanies(String comp)
    {
        // Dropping the shared list makes DirectoryList create a new one when search results
        // arrive.
        AppConst.dirlist=null;
        Fragment fragment=new DirectoryList();
        Bundle bundle=new Bundle();
        // Category id "0" and the heading "Search" mark a search. DirectoryList picks the search
        // path from the non-empty company name: typing "hotel" passes dir_company_name "hotel" and
        // leads to getDirectoryBySearch.
        bundle.putString("dir_cat_id","0");
        bundle.putString("dir_cat_nm","Search");
        bundle.putString("dir_cat_type","");
        bundle.putString("dir_country_name",expoGnr.getDirectoryCountryName());
        bundle.putString("dir_company_name",comp);
        fragment.setArguments(bundle);
        FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame,fragment);
        // With the back stack, Back returns to this fragment; onResume then empties the search
        // box.
        ft.addToBackStack(null);
        ft.commit();
    }
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // getView() supplies the window token, so this must only run while the fragment's view
        // exists.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
    private void updateTvdetail() {
        MyHomeActivity.tvdetail.setText(expoGnr.getDirectoryCountryName());
    }

    public void getDirectoryCategory()
    {
        // Use the cached categories when available, otherwise fetch them
        dcatlist=(ArrayList<DirectoryCatPojo>)expoGnr.getDcatlist();
        // A cached list skips the network; a fetch happens only while expoGnr holds null.
        if(dcatlist!=null)
        {
            adapter=new DirectoryCatAdapter(getActivity(),dcatlist);
            rvdircat.setAdapter(adapter);
        }
        else
        {
            // The loading dialog shown here is hidden in both success and failure.
            M.showLoadingDialog(getActivity());
            DirectoryAPI directoryAPI = APIService.createServiceNew(DirectoryAPI.class);
            GeneralParams params = new GeneralParams();
            // Only the method name and the user's token are filled; the other parameters are sent
            // empty.
            params =params.newPrmClass("BusinessF.companies.get_categories", PreferenceManager.getToken(getActivity()),"",
                    "","","","",
                    "","","","");
            directoryAPI.directoryCategoryNew(
                    params,
                    new Callback<GeneralResponseD<List<DirectoryCatPojo>>>() {
                        @Override
                        public void success(GeneralResponseD<List<DirectoryCatPojo>> baseModel, Response response)
                        {
                            // An empty response leaves the grid unchanged and caches nothing, so
                            // the next call fetches again. The cast relies on getD() returning an
                            // ArrayList.
                            if(baseModel.getD().size()>0)
                            {

                                dcatlist=(ArrayList<DirectoryCatPojo>)baseModel.getD();
                                expoGnr.setdcatlist(baseModel.getD());
                                adapter=new DirectoryCatAdapter(getActivity(),dcatlist);
                                rvdircat.setAdapter(adapter);

                            }
                            M.hideLoadingDialog();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            M.hideLoadingDialog();
                            Log.d(TAG,"fail"+error.getMessage());
                        }
                    }
            );

        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before inflating removes the host's items, so only directory_menu entries show.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.directory_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id)
        {
            case R.id.add_directory:
                AppHelper.LaunchActivity(getActivity(), AddCompany.class);
                break;
            case R.id.filter_country:
                getCountries();
                break;
            default:
                break;
        }
        // Both handled items still fall through to the superclass result instead of returning
        // true.
        return super.onOptionsItemSelected(item);
    }

    public void getCountries(){
        // With cached countries the lists are built and the dialog opens at once; otherwise they
        // are fetched, cached and then shown.
        List<CountryPojo> countrylist= expoGnr.getCountries();
        if(countrylist!=null)
        {
            countryidlist.clear();
            countrynamelist.clear();
            // The placeholder name "Any Country" is what DirectoryList treats as no country
            // filter.
            countryidlist.add("0");
            countrynamelist.add("Any Country");
            for (CountryPojo c:countrylist)
            {
                countryidlist.add(c.getCountry_id());
                countrynamelist.add(c.getCountry_name());
            }
            opencountrydialog();
        }
        else
        {
            M.showLoadingDialog(getActivity());
            CountryAPI countryAPI = APIService.createServiceNew(CountryAPI.class);
            GeneralParams params = new GeneralParams();
            // Unlike the category request, the country request carries no token.
            params =params.newPrmClass("BusinessF.Tbl_countryF.get_all_countries_app",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "");
            countryAPI.getcountryNew(
                    params,
                    new Callback<GeneralResponseD<List<CountryPojo>>>() {
                        @Override
                        public void success(GeneralResponseD<List<CountryPojo>> baseModel, Response response)
                        {
                            // The lists are cleared before the size check, so an empty response
                            // leaves them empty and opens no dialog.
                            countryidlist.clear();
                            countrynamelist.clear();
                            if(baseModel.getD().size()>0) {

                                expoGnr.setCountris(baseModel.getD());
                                countryidlist.add("0");
                                countrynamelist.add("Any Country");

                                for (CountryPojo c:baseModel.getD())
                                {
                                    countryidlist.add(c.getCountry_id());
                                    countrynamelist.add(c.getCountry_name());
                                }
                                opencountrydialog();
                            }
                            M.hideLoadingDialog();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            M.hideLoadingDialog();
                        }
                    }
            );
        }
    }
    public void opencountrydialog(){
        // The dialog fills the width, wraps its height, has no title bar and a transparent
        // background, so only the custom layout shows.
        final Dialog myDialog = new Dialog(getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        myDialog.setContentView(R.layout.custom_spinner_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtheader = (TextView) myDialog.findViewById(R.id.txtheader);
        txtheader.setText("Countries");
        ListView lstview = (ListView) myDialog.findViewById(R.id.spinnerlist);
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, countrynamelist);
        lstview.setAdapter(arrayAdapter);
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDialog.dismiss();
                // Only the name is stored. Tapping position 3 stores countrynamelist.get(3), the
                // third real country, since position 0 is "Any Country".
                expoGnr.setDirectoryCountryName(countrynamelist.get(position));

                // Only the label is refreshed; the new country takes effect on the next search or
                // category opened.
                updateTvdetail();
            }
        });
        myDialog.show();
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to this fragment, including via Back from DirectoryList, so the
        // previous search text is not shown again.
        etsearch.setText("");
    }
}
