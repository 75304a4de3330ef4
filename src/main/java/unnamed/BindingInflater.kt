package unnamed

typealias BindingInflater = androidx.databinding.DataBindingUtil
