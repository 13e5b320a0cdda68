/*
 * Holds the search state in public fields: all devices, a filtered subset, a stack of earlier list
 * snapshots, and two breadcrumb lists. The getters return the live objects, so callers change this
 * state directly. The setters replace the filtered list and the breadcrumb lists outright.
 */
package telvelia.ivewer.app.devicelist;

import androidx.databinding.ObservableArrayList;

import java.util.ArrayList;
import java.util.Stack;

public class DeviceSearchModel
{
    public ObservableArrayList<Object> devices = new ObservableArrayList<>();
    public ObservableArrayList<Object> filteredDevices = new ObservableArrayList<>();
    /**
     * Stack of list snapshots; pushes and pops made through getHistory change this model itself.
     */
    public Stack<ObservableArrayList<Object>> history = new Stack<>();
    public ArrayList<String> breadcrumbNames = new ArrayList<>();
    public ArrayList<String> breadcrumbs = new ArrayList<>();

    public ObservableArrayList<Object> getFilteredDevices()
    {
        return filteredDevices;
    }

    public ObservableArrayList<Object> getDevices()
    {
        return devices;
    }

    public ArrayList<String> getBreadcrumbNames()
    {
        return breadcrumbNames;
    }

    public ArrayList<String> getBreadcrumbs()
    {
        return breadcrumbs;
    }

    public Stack<ObservableArrayList<Object>> getHistory()
    {
        return history;
    }

    /**
     * Replaces the reference, so any list obtained earlier from getFilteredDevices is no longer
     * the model's own.
     */
    public void setFilteredDevices(ObservableArrayList<Object> filteredDevices)
    {
        this.filteredDevices = filteredDevices;
    }

    public void setBreadcrumbNames(ArrayList<String> breadcrumbNames)
    {
        this.breadcrumbNames = breadcrumbNames;
    }

    public void setBreadcrumbs(ArrayList<String> breadcrumbs)
    {
        this.breadcrumbs = breadcrumbs;
    }
}
