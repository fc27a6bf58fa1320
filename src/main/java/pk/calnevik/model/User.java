/*
 * Carries one user's ten text fields, each possibly null, between two users of it. UserDatabase
 * builds it from a row and reads it back through the getters, and Retrofit sends it as the JSON
 * body of updateUser. Only name, password, address, city and car number can change after
 * construction.
 */
package pk.calnevik.model;

/**
 * The app's user, as stored locally and sent to the server (Gson writes these fields as they are).
 */
public class User {

    /**
     * Gson writes these names, m prefix included, as JSON keys, and UpdateServer and the tests
     * read mMobileNumber and mUserName by them, so a rename changes the request.
     */
    private String mUserName;
    private String mMobileNumber;
    private String password;
    private String mAddress;
    private String mCity;
    private String mCnic;
    private String mTypeOfVehicle;
    private String mTypeOfCar;
    private String balance;
    private String mCarNumber;

    public User() {
    }

    /**
     * Parameters follow UserDatabase's COLUMNS, which getUserData passes in by index.
     */
    public User(String userName, String mobileNumber, String password, String address, String city,
                String cnic, String typeOfVehicle, String typeOfCar, String balance, String carNumber) {
        mUserName = userName;
        mMobileNumber = mobileNumber;
        this.password = password;
        mAddress = address;
        mCity = city;
        mCnic = cnic;
        mTypeOfVehicle = typeOfVehicle;
        mTypeOfCar = typeOfCar;
        this.balance = balance;
        mCarNumber = carNumber;
    }

    public String getmUserName() { return mUserName; }
    public void setmUserName(String userName) { mUserName = userName; }
    public String getmMobileNumber() { return mMobileNumber; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getmAddress() { return mAddress; }
    public void setmAddress(String address) { mAddress = address; }
    public String getmCity() { return mCity; }
    public void setmCity(String city) { mCity = city; }
    public String getmCnic() { return mCnic; }
    public String getmTypeOfVehicle() { return mTypeOfVehicle; }
    public String getmTypeOfCar() { return mTypeOfCar; }
    public String getBalance() { return balance; }
    public String getmCarNumber() { return mCarNumber; }
    public void setmCarNumber(String carNumber) { mCarNumber = carNumber; }
}
